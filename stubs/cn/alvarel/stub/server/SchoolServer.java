package cn.alvarel.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the school's server, for runs and tests on this machine: answers the paths the app
 * calls from the data in stubs/school-data.json, on 127.0.0.1:8060 (HTTP) and 127.0.0.1:8061 (IM
 * WebSocket). Answers are {"code","msg","data"}: 200 with data, 204 no data, others an error.
 */
public class SchoolServer {
    public static final int PORT = 8060;
    public static final int IM_PORT = 8061;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    public interface Route {
        /** Returns the answer's data (a JsonElement, or byte[] sent as it is). */
        Object answer(Request request) throws Answer;
    }

    /** An answer other than 200: thrown by a route. */
    public static class Answer extends Exception {
        final int code;
        /** Sent as the HTTP status as well: the answers of routes that serve bytes carry no code. */
        boolean httpStatus;

        public Answer(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Answer asHttpStatus() {
            httpStatus = true;
            return this;
        }
    }

    public final JsonObject data;
    /** Signed-in sessions: token to the data's account. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    public WebSocketServer im;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public SchoolServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        MenuRoutes.register(this);
        ExerciseRoutes.register(this);
        FileRoutes.register(this);
    }

    /** A path without its leading slash; one ending in "/" serves every path below it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
        if (im != null) {
            im.setReuseAddr(true);
            im.start();
        }
    }

    public synchronized void stop() throws InterruptedException {
        http.stop(0);
        if (im != null) {
            im.stop();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Request request = new Request(this, exchange);
        Object result;
        int code = 200, status = 200;
        String msg = "ok";
        try {
            Route route = routes.get(path);
            for (String key : routes.keySet()) {
                if (route == null && key.endsWith("/") && path.startsWith(key)) {
                    route = routes.get(key);
                }
            }
            if (route == null) {
                throw new Answer(404, "没有这个接口: " + path);
            }
            synchronized (data) {
                result = route.answer(request);
            }
        } catch (Answer answer) {
            result = null;
            code = answer.code;
            msg = answer.getMessage();
            status = answer.httpStatus ? code : 200;
        } catch (RuntimeException e) {
            result = null;
            code = 500;
            msg = String.valueOf(e);
        }
        byte[] body;
        if (result instanceof byte[]) {
            body = (byte[]) result;
        } else {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            answer.addProperty("msg", msg);
            answer.add("data", (JsonElement) result);
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request's parameters (query or form), headers and session. */
    public static class Request {
        public final SchoolServer server;
        public final String path;
        private final HttpExchange exchange;
        private final Map<String, String> params = new HashMap<>();

        Request(SchoolServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath().substring(1);
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** The parameter's value; a missing one is the server's 400 answer. */
        public String required(String name) throws Answer {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Answer(400, "缺少参数 " + name);
            }
            return value;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The data's account signed in with the request's k12token; none is the 403 answer. */
        public JsonObject account() throws Answer {
            String token = header("k12token");
            JsonObject account = token == null ? null : server.sessions.get(token);
            if (account == null) {
                throw new Answer(403, "登录已失效，请重新登录");
            }
            return account;
        }

        public JsonObject data() {
            return server.data;
        }
    }

    public static void main(String[] args) throws Exception {
        new SchoolServer(args.length > 0 ? args[0] : "stubs/school-data.json").start();
        System.out.println("school server stand-in on " + BASE + " and ws://127.0.0.1:" + IM_PORT);
    }
}
