/*
 * Holds a course's exercise entries. Each entry is read-only, with the id kept as a string, plus a
 * name, an end-time string and an int status.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * A course's exercises (exercise/list); status is the display state of Utils.setStatusText.
 */
public class ExerciseListModel implements Serializable {
    /**
     * Null when the answer has no list field, so check it before iterating.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        /**
         * The id is a String here, not an int, so it is passed on as text.
         */
        private String id;
        private String name;
        private String end_time;
        private int status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getStatus() {
            return status;
        }
    }
}
