/*
 * Builds one DAO per table for a single session. Each DaoConfig from the master's map is cloned
 * before its identity scope is set, so every session gets its own entity cache. The DAOs are then
 * registered by entity class so the base session's generic calls can route Message and Teacher
 * objects to them.
 */
package cn.alvarel.alvarel2cv3.greenDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Teacher;

/**
 * Session of the DAOs, in the shape greenDAO generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig teacherDaoConfig;

    private final MessageDao messageDao;
    private final TeacherDao teacherDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get() returns null for a class the master did not register, so both DAOs must stay
        // registered in DaoMaster's constructor.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        teacherDaoConfig = daoConfigMap.get(TeacherDao.class).clone();
        teacherDaoConfig.initIdentityScope(type);

        messageDao = new MessageDao(messageDaoConfig, this);
        teacherDao = new TeacherDao(teacherDaoConfig, this);

        registerDao(Message.class, messageDao);
        registerDao(Teacher.class, teacherDao);
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public TeacherDao getTeacherDao() {
        return teacherDao;
    }

}
