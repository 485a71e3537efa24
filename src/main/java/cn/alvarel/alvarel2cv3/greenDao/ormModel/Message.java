/*
 * Persists one chat letter as a greenDAO entity, where every field becomes a column. The
 * all-arguments constructor fills a whole row at once, and the no-argument one lets callers build
 * an object step by step through the setters. No method does more than read or write its own
 * field, so any meaning of the int and boolean flags comes from the code that sets them.
 */
package cn.alvarel.alvarel2cv3.greenDao.ormModel;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Letters of the IM tab, one row per message id.
 */
@Entity
public class Message {
    /**
     * The key is a boxed Long so that it can be null. With autoincrement, a row inserted with a
     * null id gets a fresh key from SQLite, and the key of a deleted row is not handed out again.
     */
    @Id(autoincrement = true)
    private Long id;
    private String msgid;
    private String content;
    private String date;
    private boolean isPlay;
    private int progress;
    private boolean isResend;
    /**
     * isGroup is an int rather than a boolean, so any int can be stored and read back, not just 0
     * and 1.
     */
    private int isGroup;
    private int sendType;
    private int status;
    private String type;
    private int pType;
    private int voice_length;
    private boolean fromMe;
    private String sendid;
    private String recid;
    /**
     * isRead is an int, like isGroup, so values other than 0 and 1 pass through unchanged.
     */
    private int isRead;

    /**
     * Takes the values in the same order as the fields are declared, from id to isRead. Passing
     * null as id leaves the choice of key to the database on insert.
     */
    public Message(Long id, String msgid, String content, String date, boolean isPlay, int progress, boolean isResend, int isGroup, int sendType, int status, String type, int pType, int voice_length, boolean fromMe, String sendid, String recid, int isRead) {
        this.id = id;
        this.msgid = msgid;
        this.content = content;
        this.date = date;
        this.isPlay = isPlay;
        this.progress = progress;
        this.isResend = isResend;
        this.isGroup = isGroup;
        this.sendType = sendType;
        this.status = status;
        this.type = type;
        this.pType = pType;
        this.voice_length = voice_length;
        this.fromMe = fromMe;
        this.sendid = sendid;
        this.recid = recid;
        this.isRead = isRead;
    }

    /**
     * Leaves every String and the Long id null, every int 0 and every boolean false until the
     * setters are called.
     */
    public Message() {
    }


   public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public String getMsgid() {
        return this.msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    /**
     * Boolean getters keep the get prefix plus the field name (getIsPlay, getIsResend, getFromMe)
     * instead of an is form.
     */
    public boolean getIsPlay() {
        return this.isPlay;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
    public boolean getIsResend() {
        return this.isResend;
    }

    public void setIsResend(boolean isResend) {
        this.isResend = isResend;
    }
    public int getIsGroup() {
        return this.isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }
    public int getSendType() {
        return this.sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }
    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
    /**
     * The first letter of pType is capitalized in the accessor names, giving getPType and
     * setPType.
     */
    public int getPType() {
        return this.pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }
    /**
     * The underscore of voice_length stays in the accessor names, getVoice_length and
     * setVoice_length.
     */
    public int getVoice_length() {
        return this.voice_length;
    }

    public void setVoice_length(int voice_length) {
        this.voice_length = voice_length;
    }
    public boolean getFromMe() {
        return this.fromMe;
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }
    public String getSendid() {
        return this.sendid;
    }

    public void setSendid(String sendid) {
        this.sendid = sendid;
    }
    public String getRecid() {
        return this.recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }
    public int getIsRead() {
        return this.isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
