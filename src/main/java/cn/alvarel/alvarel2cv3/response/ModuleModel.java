package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * A titled module; ListEntity is one tab's id and title.
 */
public class ModuleModel implements Serializable {

    public static class ListEntity implements Serializable {
        private int id;
        private String name;

        public ListEntity(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
