package cn.alvarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the school's exercise service, part of the school server stand-in: answers from the
 * data's "exercises" list. Each exercise keeps its students' states under "students" by student id
 * (a student not named there has status_student 1, not submitted); a submission sets the signed-in
 * student's status_student to 3. An unknown exercise is a 404, a course without exercises or an
 * exercise without questions the 204 answer.
 */
class ExerciseRoutes {

    static void register(SchoolServer server) {
        server.route("mockjsdata/exercise/info", request -> {
            JsonObject exercise = exercise(request);
            JsonObject detail = exercise.deepCopy();
            detail.remove("students");
            detail.remove("questions");
            JsonObject state = state(request, exercise);
            for (String key : state.keySet()) {
                detail.add(key, state.get(key));
            }
            return detail;
        });
        server.route("mockjsdata/exercise/list", request -> {
            String courseId = request.required("course_id");
            JsonArray list = new JsonArray();
            for (JsonElement item : exercises(request)) {
                JsonObject exercise = item.getAsJsonObject();
                if (exercise.get("course_id").getAsString().equals(courseId)) {
                    JsonObject row = new JsonObject();
                    row.add("id", exercise.get("id"));
                    row.add("name", exercise.get("name"));
                    row.add("end_time", exercise.get("end_time"));
                    // The display state of the app's status texts: 1 submitted, 3 not submitted.
                    row.addProperty("status", submitted(state(request, exercise)) ? 1 : 3);
                    list.add(row);
                }
            }
            return list(list, "暂无练习");
        });
        server.route("mockjsdata/exercise/questions",
                request -> list(exercise(request).getAsJsonArray("questions"), "暂无题目"));
        server.route("mockjsdata/exercise/submit", request -> {
            JsonObject exercise = exercise(request);
            JsonObject state = state(request, exercise);
            if (submitted(state)) {
                throw new SchoolServer.Answer(400, "已提交过");
            }
            state.addProperty("status_student", 3);
            exercise.getAsJsonObject("students").add(studentId(request), state);
            return state;
        });
    }

    /** The answer {"list": list}, or the 204 answer none for an empty list. */
    private static JsonObject list(JsonArray list, String none) throws SchoolServer.Answer {
        if (list == null || list.size() == 0) {
            throw new SchoolServer.Answer(204, none);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static JsonArray exercises(SchoolServer.Request request) {
        return request.data().getAsJsonObject("exercises").getAsJsonArray("list");
    }

    private static JsonObject exercise(SchoolServer.Request request) throws SchoolServer.Answer {
        String id = request.required("exercise_id");
        request.account();
        for (JsonElement exercise : exercises(request)) {
            if (exercise.getAsJsonObject().get("id").getAsString().equals(id)) {
                return exercise.getAsJsonObject();
            }
        }
        throw new SchoolServer.Answer(404, "练习不存在: " + id);
    }

    private static String studentId(SchoolServer.Request request) throws SchoolServer.Answer {
        return request.account().getAsJsonObject("personal").getAsJsonObject("details").get("student_id").getAsString();
    }

    /** The signed-in student's state of the exercise: status_student and the submitted images. */
    private static JsonObject state(SchoolServer.Request request, JsonObject exercise) throws SchoolServer.Answer {
        JsonObject state = exercise.getAsJsonObject("students").getAsJsonObject(studentId(request));
        if (state == null) {
            state = new JsonObject();
            state.addProperty("status_student", 1);
            state.add("images", new JsonArray());
        }
        return state;
    }

    private static boolean submitted(JsonObject state) {
        int status = state.get("status_student").getAsInt();
        return status == 3 || status == 6 || status == 7;
    }
}
