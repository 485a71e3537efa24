/*
 * Holds the school's settings as a list of activity categories, each with an id, a status, a name
 * and a selected flag. The setter lets code replace the parsed list, and the entry constructor
 * lets code build categories itself.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * The school's settings: its activity categories.
 */
public class SchoolInfoModel implements Serializable {
    private List<ActivityCategoryEntity> activity_category;

    public List<ActivityCategoryEntity> getActivity_category() {
        return activity_category;
    }

    public void setActivity_category(List<ActivityCategoryEntity> activity_category) {
        this.activity_category = activity_category;
    }

    public static class ActivityCategoryEntity implements Serializable {
        private int id;
        private int status;
        private String name;
        private boolean selected;

        /**
         * The entry exposes no getters, so these four values are supplied here or by parsing.
         * selected comes from the caller.
         */
        public ActivityCategoryEntity(int id, int status, String name, boolean selected) {
            this.id = id;
            this.status = status;
            this.name = name;
            this.selected = selected;
        }
    }
}
