/*
 * Holds the class's teachers as list entries, each with a user id, name, avatar, sex, a list of
 * group strings and an identity string. Only identity can be changed after parsing.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * The teachers of the signed-in account's class (answer of {@code 24/im/teacher_list_2c}).
 */
public class TeacherModel implements Serializable {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private int user_id;
        private String name;
        private String avatar;
        private int sex;
        /**
         * group is a list of strings and is null if the answer lacks it.
         */
        private List<String> group;
        private String identity;

        public int getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public List<String> getGroup() {
            return group;
        }

        public String getIdentity() {
            return identity;
        }

        /**
         * The only setter in the type, so code can overwrite the identity sent by the server
         * before the entry is used.
         */
        public void setIdentity(String identity) {
            this.identity = identity;
        }
    }
}
