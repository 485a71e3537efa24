/*
 * Stores one teacher as a greenDAO entity, with a local database key kept apart from the teacher's
 * userid. The full constructor fills a row, and the empty one plus the setters build it field by
 * field.
 */
package cn.alvarel.alvarel2cv3.greenDao.ormModel;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The teachers of the account's class, for the IM tab.
 */
@Entity
public class Teacher {
    /**
     * A null id on insert lets the database assign the key. This key is unrelated to userid, so
     * looking up a teacher by userid needs its own query.
     */
    @Id(autoincrement = true)
    private Long id;
    private int userid;
    private String name;
    private String avatar;
    private int sex;
    /**
     * identity is kept as a String, so whatever text arrives is stored unchanged.
     */
    private String identity;

    /**
     * Arguments follow the field order. Passing null as id leaves the key to the database.
     */
    public Teacher(Long id, int userid, String name, String avatar, int sex, String identity) {
        this.id = id;
        this.userid = userid;
        this.name = name;
        this.avatar = avatar;
        this.sex = sex;
        this.identity = identity;
    }

    public Teacher() {
    }


   public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public int getUserid() {
        return this.userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
    public String getIdentity() {
        return this.identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
