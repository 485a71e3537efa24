package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in answer: user, relations to the children and personal info of the first one.
 */
public class LoginModel implements Serializable {
    private User user;
    private List<RelationModel.ListEntity> list;
    private PersonalModel personal;

    public User getUser() {
        return user;
    }

    public List<RelationModel.ListEntity> getList() {
        return list;
    }

    public PersonalModel getPersonal() {
        return personal;
    }
}
