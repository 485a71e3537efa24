package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * The child's details as the school keeps them.
 */
public class StudentModel implements Serializable {
    private int student_id;
    private String name;
    private String class_name;
}
