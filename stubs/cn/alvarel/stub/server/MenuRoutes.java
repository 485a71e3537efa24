package cn.alvarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the school's function menu, part of the school server stand-in: answers the signed-in
 * account's studies from the data's "menu": the courses of the child's class and the function
 * groups, each item kept when its "stages" hold the child's stage. An unknown class is a 404, a
 * stage without functions the 204 answer.
 */
class MenuRoutes {

    static void register(SchoolServer server) {
        server.route("mockjsdata/school_public/2d_app_function_menu", request -> {
            JsonObject personal = request.account().getAsJsonObject("personal");
            JsonObject menu = request.data().getAsJsonObject("menu");
            String classId = personal.getAsJsonObject("details").get("class_id").getAsString();
            JsonArray classCourses = menu.getAsJsonObject("classes").getAsJsonArray(classId);
            if (classCourses == null) {
                throw new SchoolServer.Answer(404, "班级不存在: " + classId);
            }
            JsonArray courses = new JsonArray();
            for (JsonElement id : classCourses) {
                JsonObject course = new JsonObject();
                course.add("course_id", id);
                course.add("course_name", menu.getAsJsonObject("courses").get(id.getAsString()));
                courses.add(course);
            }
            JsonElement stage = personal.get("stage");
            JsonArray groups = new JsonArray();
            for (JsonElement group : menu.getAsJsonArray("groups")) {
                JsonArray list = new JsonArray();
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("list")) {
                    if (item.getAsJsonObject().getAsJsonArray("stages").contains(stage)) {
                        JsonObject function = item.getAsJsonObject().deepCopy();
                        function.remove("stages");
                        list.add(function);
                    }
                }
                if (list.size() > 0) {
                    JsonObject function = new JsonObject();
                    function.add("list", list);
                    groups.add(function);
                }
            }
            if (groups.size() == 0) {
                throw new SchoolServer.Answer(204, "暂无功能");
            }
            JsonObject studies = new JsonObject();
            studies.add("course", courses);
            studies.add("function", groups);
            JsonObject answer = new JsonObject();
            answer.add("studies", studies);
            return answer;
        });
    }
}
