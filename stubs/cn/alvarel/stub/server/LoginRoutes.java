package cn.alvarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the school's sign-in (a fresh token per login of one of the data's "accounts", whose
 * personal data gets the stand-in's IM addresses where it gives none) and the school data of the data's "school".
 */
class LoginRoutes {

    static void register(SchoolServer server) {
        server.route("mockjsdata/school_public/login", request -> {
            String phone = request.required("phone");
            String password = request.required("password");
            for (JsonElement element : request.data().getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (phone.equals(account.get("phone").getAsString()) && password.equals(account.get("password").getAsString())) {
                    return login(server, account);
                }
            }
            throw new SchoolServer.Answer(401, "手机号或密码错误");
        });
        server.route("mockjsdata/school_public/school_info", request -> {
            request.account();
            JsonArray categories = school(request).getAsJsonArray("activity_category");
            if (categories.size() == 0) {
                throw new SchoolServer.Answer(204, "暂无活动分类");
            }
            return object("activity_category", categories.deepCopy());
        });
        server.route("mockjsdata/school_public/class_course", request -> {
            request.account();
            String classId = request.required("class_id");
            JsonArray courses = school(request).getAsJsonObject("class_course").getAsJsonArray(classId);
            if (courses == null) {
                throw new SchoolServer.Answer(404, "班级不存在: " + classId);
            }
            return list(courses.deepCopy(), "暂无课程");
        });
        server.route("mockjsdata/school/setting/student_info", request -> {
            request.account();
            String studentId = request.required("student_id");
            JsonElement student = school(request).getAsJsonObject("students").get(studentId);
            if (student == null) {
                throw new SchoolServer.Answer(404, "学生不存在: " + studentId);
            }
            return student.deepCopy();
        });
    }

    private static JsonObject school(SchoolServer.Request request) {
        return request.data().getAsJsonObject("school");
    }

    static JsonObject object(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(key, value);
        return answer;
    }

    /** {"list": list}, or the answer 204 with the message none when the list is empty. */
    static JsonObject list(JsonArray list, String none) throws SchoolServer.Answer {
        if (list.size() == 0) {
            throw new SchoolServer.Answer(204, none);
        }
        return object("list", list);
    }

    private static JsonObject login(SchoolServer server, JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, account);
        JsonObject relation = account.getAsJsonObject("relation").deepCopy();
        relation.addProperty("school_token", token);
        JsonArray list = new JsonArray();
        list.add(relation);
        JsonObject user = new JsonObject();
        user.addProperty("file", SchoolServer.BASE + "file/");
        user.addProperty("file_up", SchoolServer.BASE);
        JsonObject personal = account.getAsJsonObject("personal").deepCopy();
        personal.add("school_code", relation.get("school_code"));
        personal.add("user_id", relation.get("user_id"));
        if (!personal.has("im_url")) {
            personal.addProperty("im_url", SchoolServer.BASE + "im/");
        }
        if (!personal.has("im_server")) {
            personal.addProperty("im_server", "ws://127.0.0.1:" + SchoolServer.IM_PORT);
        }
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        answer.add("list", list);
        answer.add("personal", personal);
        return answer;
    }
}
