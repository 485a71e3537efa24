/*
 * Holds one exercise's values as read-only fields. The class declares only getters, so every value
 * comes from deserializing the answer.
 */
package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * One exercise as the signed-in student sees it (exercise/info).
 */
public class ExDetailModel implements Serializable {
    private String name;
    private String content;
    /**
     * end_time and content are kept as the raw strings sent by the server, and no date or text
     * parsing happens here.
     */
    private String end_time;
    private String stem;
    /**
     * The int fields read 0 when the answer lacks them, which cannot be told apart from a real 0.
     */
    private int status;
    private int status_student;
    private int need_correct;
    private int exist_late;
    private int if_show;
    private int have_stem;
    /**
     * answer and images stay null when the JSON lacks them, so check them before iterating.
     */
    private List<String> answer;
    private List<String> images;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStem() {
        return stem;
    }

    public int getStatus() {
        return status;
    }

    public int getStatus_student() {
        return status_student;
    }

    public int getNeed_correct() {
        return need_correct;
    }

    public int getExist_late() {
        return exist_late;
    }

    public int getIf_show() {
        return if_show;
    }

    public int getHave_stem() {
        return have_stem;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public List<String> getImages() {
        return images;
    }
}
