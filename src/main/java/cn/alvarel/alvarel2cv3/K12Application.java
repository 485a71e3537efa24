/*
 * Holds the signed-in session in memory for the whole process. onCreate publishes the Application
 * instance and its context through statics, and LoginActivity.saveSession fills the user, personal
 * info and token after sign-in. The other values stay null until their setters run, and nothing
 * here writes any of them to storage.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Application;
import android.content.Context;

import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.response.RelationModel;
import cn.alvarel.alvarel2cv3.response.SchoolInfoModel;
import cn.alvarel.alvarel2cv3.response.StudentModel;
import cn.alvarel.alvarel2cv3.response.User;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: keeps the signed-in session's values app-wide.
 */
public class K12Application extends Application {
    /**
     * Set in onCreate, so it is null until the Application's onCreate has run.
     */
    public static Context appContext;
    private static K12Application instance;

    /**
     * Set at sign-in from the first relation's school token.
     */
    private String token;
    private User user;
    private RelationModel.ListEntity relation;
    private PersonalModel personalInfo;
    private SchoolInfoModel schoolInfo;
    private CourseModel courseInfo;
    private StudentModel studentInfo;

    /**
     * Returns null if called before onCreate.
     */
    public static K12Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        // Fresco must be initialized before its image views or pipeline are used, so it runs at
        // application start.
        Fresco.initialize(this);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getLoginUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public RelationModel.ListEntity getRelation() {
        return relation;
    }

    public void setRelation(RelationModel.ListEntity relation) {
        this.relation = relation;
    }

    public PersonalModel getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalModel personalInfo) {
        this.personalInfo = personalInfo;
    }

    public SchoolInfoModel getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfoModel schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public CourseModel getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseModel courseInfo) {
        this.courseInfo = courseInfo;
    }

    public StudentModel getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(StudentModel studentInfo) {
        this.studentInfo = studentInfo;
    }
}
