package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * The parent's relation to a child's school: the school and the token of its requests.
 */
public class RelationModel implements Serializable {

    public static class ListEntity implements Serializable {
        private String school_code;
        private String school_token;
        private int user_id;

        public String getSchool_code() {
            return school_code;
        }

        public String getSchool_token() {
            return school_token;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
