/*
 * Holds the sign-in profile as read-only values. The top level carries the school code, user id,
 * stage and the two IM addresses, while details nests the person's own fields together with the
 * child's ids and account. All fields come from deserialization, since only getters exist.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * The signed-in parent and child: school, chat (IM) addresses and the child's details.
 */
public class PersonalModel implements Serializable {
    private String school_code;
    private int user_id;
    private int stage;
    /**
     * im_url and im_server are separate strings, neither checked nor parsed here, and both stay
     * null if the answer lacks them.
     */
    private String im_url;
    private String im_server;
    /**
     * details is null if the answer lacks it, so check it before reading any nested value.
     */
    private DetailsEntity details;

    public String getSchool_code() {
        return school_code;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getStage() {
        return stage;
    }

    public String getIm_url() {
        return im_url;
    }

    public String getIm_server() {
        return im_server;
    }

    public DetailsEntity getDetails() {
        return details;
    }

    public static class DetailsEntity implements Serializable {
        /**
         * easemob_account and student_easemob_account sit side by side as given, one for the
         * account and one for the student.
         */
        private String easemob_account;
        private int register_classcard;
        private String student_easemob_account;
        private String name;
        private String avatar;
        private int sex;
        private int identity;
        /**
         * class_id, student_id and student_uid read 0 when absent, which cannot be told apart from
         * a real 0.
         */
        private int class_id;
        private int student_id;
        private int student_uid;

        public String getEasemob_account() {
            return easemob_account;
        }

        public int getRegister_classcard() {
            return register_classcard;
        }

        public String getStudent_easemob_account() {
            return student_easemob_account;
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

        public int getIdentity() {
            return identity;
        }

        public int getClass_id() {
            return class_id;
        }

        public int getStudent_id() {
            return student_id;
        }

        public int getStudent_uid() {
            return student_uid;
        }
    }
}
