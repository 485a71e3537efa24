/*
 * Groups letters by conversation. Each ListEntity carries the sender and conversation numbers plus
 * its records, and each RecordEntity is one letter with an id, type, payload, creation time and
 * voice length. Every field is read-only after parsing.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * Letters kept while the account was offline (message/getofflineinfo.json), by conversation.
 */
public class OfflineModel implements Serializable {
    /**
     * Null when the answer lacks list.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private int sendid;
        private int sendtype;
        private int sid;
        private int tid;
        private int ptype;
        /**
         * record stays null if the JSON lacks it.
         */
        private List<RecordEntity> record;

        public int getSendid() {
            return sendid;
        }

        public int getSendtype() {
            return sendtype;
        }

        public int getSid() {
            return sid;
        }

        public int getTid() {
            return tid;
        }

        public int getPtype() {
            return ptype;
        }

        public List<RecordEntity> getRecord() {
            return record;
        }
    }

    public static class RecordEntity implements Serializable {
        private int type;
        private String msgid;
        /**
         * data and created stay raw strings, and neither is parsed here.
         */
        private String data;
        private String created;
        /**
         * Reads 0 when absent from the JSON, since an int field defaults to 0.
         */
        private int voice_length;

        public int getType() {
            return type;
        }

        public String getMsgid() {
            return msgid;
        }

        public String getData() {
            return data;
        }

        public String getCreated() {
            return created;
        }

        public int getVoice_length() {
            return voice_length;
        }
    }
}
