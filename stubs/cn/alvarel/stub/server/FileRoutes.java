package cn.alvarel.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the school's file store: file/KEY (?dl=1 to download) sends the data's files[KEY], a string
 * as UTF-8 or {"base64": ...} decoded; an unknown key is an HTTP 404.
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
