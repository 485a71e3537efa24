package cn.alvarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Iterator;

/**
 * Stand-in for the school's home and IM services on the data's "home": chat binding, teachers, offline
 * letters (each delivered once) and the IM socket, which pushes the queued and posted letters.
 */
class HomeRoutes {

    static void register(final SchoolServer server) {
        server.route("mockjsdata/school_public/easemob_bind", request -> {
            String username = request.required("username");
            request.account().addProperty("chat_username", username);
            return LoginRoutes.object("username", new JsonPrimitive(username));
        });
        server.route("24/im/teacher_list_2c", request -> {
            JsonElement classId = request.account().getAsJsonObject("personal").getAsJsonObject("details").get("class_id");
            JsonArray list = new JsonArray();
            for (JsonElement element : home(server).getAsJsonArray("teachers")) {
                if (classId.equals(element.getAsJsonObject().get("class_id"))) {
                    JsonObject teacher = element.getAsJsonObject().deepCopy();
                    teacher.remove("class_id");
                    list.add(teacher);
                }
            }
            return LoginRoutes.list(list, "暂无教师");
        });
        server.route("im/mockjsdata/message/getofflineinfo.json", request -> {
            request.account();
            String recid = request.required("recid");
            String uid = request.required("uid");
            JsonArray list = new JsonArray();
            for (Iterator<JsonElement> it = home(server).getAsJsonArray("offline").iterator(); it.hasNext(); ) {
                JsonObject entry = it.next().getAsJsonObject();
                if (recid.equals(entry.get("recid").getAsString()) && uid.equals(entry.get("uid").getAsString())) {
                    it.remove();
                    entry.remove("recid");
                    entry.remove("uid");
                    list.add(entry);
                }
            }
            return LoginRoutes.list(list, "暂无离线消息");
        });
        server.route("im/send", request -> {
            JsonObject letter = new JsonObject();
            letter.addProperty("recid", request.required("recid"));
            letter.addProperty("data", request.required("data"));
            letter.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
            home(server).getAsJsonArray("socket").add(letter);
            return LoginRoutes.object("sent", new JsonPrimitive(flush(server)));
        });
        server.im = new WebSocketServer(new InetSocketAddress("127.0.0.1", SchoolServer.IM_PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                synchronized (server.data) {
                    flush(server);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
    }

    private static JsonObject home(SchoolServer server) {
        return server.data.getAsJsonObject("home");
    }

    /** Sends the queued letters to the open clients; they leave the queue once a client has them. */
    private static int flush(SchoolServer server) {
        int clients = 0;
        JsonArray queue = home(server).getAsJsonArray("socket");
        for (WebSocket conn : server.im.getConnections()) {
            if (conn.isOpen()) {
                clients++;
                for (JsonElement letter : queue) {
                    conn.send(letter.toString());
                }
            }
        }
        if (clients > 0) {
            while (queue.size() > 0) queue.remove(0);
        }
        return clients;
    }
}
