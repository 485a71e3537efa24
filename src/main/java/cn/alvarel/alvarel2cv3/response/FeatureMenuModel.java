/*
 * Mirrors the menu answer as nested types. The root holds studies, studies holds a course list and
 * a list of function groups, and each group holds its own list of entries. Entries are read-only
 * after parsing except count and header, which code can set afterwards.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * The function menu: the pupil's courses and the function groups shown on the menu tab.
 */
public class FeatureMenuModel implements Serializable {
    private StudiesBean studies;

    /**
     * Null if the answer lacks studies, so the nested lists cannot be reached without a check.
     */
    public StudiesBean getStudies() {
        return studies;
    }

    public static class StudiesBean implements Serializable {
        private List<CourseBean> course;
        private List<FunctionBean> function;

        /**
         * Both lists stay null when the JSON omits them.
         */
        public List<CourseBean> getCourse() {
            return course;
        }

        public List<FunctionBean> getFunction() {
            return function;
        }

        public static class CourseBean implements Serializable {
            private int course_id;
            private String course_name;

            public int getCourse_id() {
                return course_id;
            }

            public String getCourse_name() {
                return course_name;
            }
        }

        public static class FunctionBean implements Serializable {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                /**
                 * function_id reads 0 when absent, and url and function_name read null.
                 */
                private int function_id;
                private String function_name;
                private String url;
                private int count;
                private boolean header;

                public int getFunction_id() {
                    return function_id;
                }

                public String getFunction_name() {
                    return function_name;
                }

                public String getUrl() {
                    return url;
                }

                /**
                 * Overwrites the parsed count. The class has no getter for count.
                 */
                public void setCount(int count) {
                    this.count = count;
                }

                /**
                 * header is false unless the JSON carries it or setHeader makes it true.
                 */
                public boolean isHeader() {
                    return header;
                }

                /**
                 * Lets code mark an entry as a header after parsing, so one type can serve both
                 * kinds of entry.
                 */
                public void setHeader(boolean header) {
                    this.header = header;
                }
            }
        }
    }
}
