/*
 * Keeps one database per signed-in account. getInstance builds a file name from the school code,
 * user id and student uid in the stored personal info, and replaces the cached helper whenever
 * that name resolves to another path, for instance after an account switch. Each helper opens its
 * file through SQLiteUpdateHelper and keeps one DaoSession that every query and insert method
 * uses.
 */
package cn.alvarel.alvarel2cv3.greenDao.helper;

import android.content.Context;

import java.util.List;

import cn.alvarel.alvarel2cv3.greenDao.DaoMaster;
import cn.alvarel.alvarel2cv3.greenDao.DaoSession;
import cn.alvarel.alvarel2cv3.greenDao.MessageDao;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;
import cn.alvarel.alvarel2cv3.greenDao.update.SQLiteUpdateHelper;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.Utils;

/**
 * Letters and teachers of the signed-in account, in its own database as HomeIndexActivity names it.
 */
public class DBHelper {
    private static DBHelper instance;
    private final String path;
    private final DaoSession session;

    private DBHelper(Context context, String name) {
        this.path = context.getDatabasePath(name).getPath();
        session = new DaoMaster(new SQLiteUpdateHelper(context, name, null).getWritableDatabase()).newSession();
    }

    public static synchronized DBHelper getInstance(Context context) {
        PersonalModel info = Utils.getPersonalInfo(context);
        String name = "alvarel_2c" + info.getSchool_code() + "_" + info.getUser_id() + "_" + info.getDetails().getStudent_uid();
        if (instance == null || !instance.path.equals(context.getDatabasePath(name).getPath())) {
            // The application context keeps the static instance from holding on to an activity.
            instance = new DBHelper(context.getApplicationContext(), name);
        }
        return instance;
    }

    public Message getMessageById(String msgid) {
        // limit(1) lets unique() return the first match, or null when none, without failing on
        // duplicate msgid rows.
        return session.getMessageDao().queryBuilder().where(MessageDao.Properties.Msgid.eq(msgid)).limit(1).unique();
    }

    public boolean isHaveMsgId(String msgid) {
        return getMessageById(msgid) != null;
    }

    public void insertMessage2Table(Message message) {
        session.getMessageDao().insert(message);
    }

    public boolean isHaveUnreadNum() {
        // Any row with IS_READ 0 makes this true.
        return session.getMessageDao().queryBuilder().where(MessageDao.Properties.IsRead.eq(0)).count() > 0;
    }

    public void deleteAllTeacher() {
        session.getTeacherDao().deleteAll();
    }

    public void insertTeacher2Table(List<Teacher> teachers) {
        // insertInTx writes the whole list in one transaction.
        session.getTeacherDao().insertInTx(teachers);
    }
}
