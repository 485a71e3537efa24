/*
 * Holds an exercise's questions as a list whose entries carry only a title. The list is null when
 * the answer lacks it.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * An exercise's questions (exercise/questions).
 */
public class QuestionModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
