package cn.alvarel.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the school's file store, part of the school server stand-in: a GET of
 * file/KEY (with ?dl=1 for a download) sends the bytes of KEY under the data's "files": a string
 * is sent as UTF-8 text, {"base64": ...} as the decoded bytes. An unknown key is an HTTP 404.
 */
class FileRoutes {

    static void register(SchoolServer server) {
        server.route("file/", request -> {
            String key = request.path.substring("file/".length());
            JsonElement file = request.data().getAsJsonObject("files").get(key);
            if (file == null) {
                throw new SchoolServer.Answer(404, "没有这个文件: " + key).asHttpStatus();
            }
            if (file.isJsonObject()) {
                return Base64.getDecoder().decode(((JsonObject) file).get("base64").getAsString());
            }
            return file.getAsString().getBytes(StandardCharsets.UTF_8);
        });
    }
}
