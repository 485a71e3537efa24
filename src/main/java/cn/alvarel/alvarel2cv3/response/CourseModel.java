/*
 * Carries the class's courses as a list of entries, each with an id, a name and a selected flag.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * The courses of the child's class.
 */
public class CourseModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity implements Serializable {
        private int id;
        private String name;
        private boolean selected;

        /**
         * Builds an entry in code, with the selection state supplied by the caller. ListEntity
         * exposes no getters for these fields.
         */
        public ListEntity(int id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }
    }
}
