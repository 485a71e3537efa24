/*
 * Maps Message objects to rows of the MESSAGE table and back. Properties, createTable, bindValues
 * and both readEntity methods share one column order, _id first and IS_READ last at index 16, so a
 * column added or moved has to change in all of them together. Writing binds strings only when set
 * and booleans as 1 or 0; reading turns NULL text into null and any non-zero flag into true. After
 * an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package cn.alvarel.alvarel2cv3.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;

/**
 * DAO for table "MESSAGE", in the shape greenDAO generates.
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Each Property gives its ordinal, Java type, field name, whether it is the key and the column
     * name; the ordinal matches the cursor offset that readEntity uses, and DBHelper builds its
     * where clauses from these.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msgid = new Property(1, String.class, "msgid", false, "MSGID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property IsPlay = new Property(4, boolean.class, "isPlay", false, "IS_PLAY");
        public final static Property Progress = new Property(5, int.class, "progress", false, "PROGRESS");
        public final static Property IsResend = new Property(6, boolean.class, "isResend", false, "IS_RESEND");
        public final static Property IsGroup = new Property(7, int.class, "isGroup", false, "IS_GROUP");
        public final static Property SendType = new Property(8, int.class, "sendType", false, "SEND_TYPE");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property PType = new Property(11, int.class, "pType", false, "P_TYPE");
        public final static Property Voice_length = new Property(12, int.class, "voice_length", false, "VOICE_LENGTH");
        public final static Property FromMe = new Property(13, boolean.class, "fromMe", false, "FROM_ME");
        public final static Property Sendid = new Property(14, String.class, "sendid", false, "SENDID");
        public final static Property Recid = new Property(15, String.class, "recid", false, "RECID");
        public final static Property IsRead = new Property(16, int.class, "isRead", false, "IS_READ");
    }


    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and object fields nullable ones; AUTOINCREMENT
        // makes SQLite hand out ids that keep rising and are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MSGID\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"DATE\" TEXT ," +
                "\"IS_PLAY\" INTEGER NOT NULL ," +
                "\"PROGRESS\" INTEGER NOT NULL ," +
                "\"IS_RESEND\" INTEGER NOT NULL ," +
                "\"IS_GROUP\" INTEGER NOT NULL ," +
                "\"SEND_TYPE\" INTEGER NOT NULL ," +
                "\"STATUS\" INTEGER NOT NULL ," +
                "\"TYPE\" TEXT ," +
                "\"P_TYPE\" INTEGER NOT NULL ," +
                "\"VOICE_LENGTH\" INTEGER NOT NULL ," +
                "\"FROM_ME\" INTEGER NOT NULL ," +
                "\"SENDID\" TEXT ," +
                "\"RECID\" TEXT ," +
                "\"IS_READ\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Statements are reused, and a null field below skips its bind; clearing first makes that
        // column NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves the key unbound, so SQLite picks the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(2, msgid);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        // Bind positions are one-based, one more than the Property ordinal: IS_PLAY is ordinal 4,
        // bound at position 5 and read back at offset + 4.
        stmt.bindLong(5, entity.getIsPlay() ? 1L: 0L);
        stmt.bindLong(6, entity.getProgress());
        stmt.bindLong(7, entity.getIsResend() ? 1L: 0L);
        // IS_GROUP, SEND_TYPE, STATUS, P_TYPE and VOICE_LENGTH come from primitives and are always
        // bound, matching their NOT NULL columns.
        stmt.bindLong(8, entity.getIsGroup());
        stmt.bindLong(9, entity.getSendType());
        stmt.bindLong(10, entity.getStatus());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
        stmt.bindLong(12, entity.getPType());
        stmt.bindLong(13, entity.getVoice_length());
        stmt.bindLong(14, entity.getFromMe() ? 1L: 0L);
        String sendid = entity.getSendid();
        if (sendid != null) {
            stmt.bindString(15, sendid);
        }
        String recid = entity.getRecid();
        if (recid != null) {
            stmt.bindString(16, recid);
        }
        // IS_READ is bound as an int rather than a boolean; DBHelper counts rows where it is 0.
        stmt.bindLong(17, entity.getIsRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Wraps the platform statement and reuses the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL _id reads as a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Arguments follow Message's constructor in column order; for example, offset + 4 is
        // IS_PLAY, read as a short so a stored 1 becomes true.
        Message entity = new Message(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.getInt(offset + 5),
            cursor.getShort(offset + 6) != 0,
            cursor.getInt(offset + 7),
            cursor.getInt(offset + 8),
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getInt(offset + 11),
            cursor.getInt(offset + 12),
            cursor.getShort(offset + 13) != 0,
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.getInt(offset + 16)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing entity in place, id included, in the same order as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsPlay(cursor.getShort(offset + 4) != 0);
        entity.setProgress(cursor.getInt(offset + 5));
        entity.setIsResend(cursor.getShort(offset + 6) != 0);
        entity.setIsGroup(cursor.getInt(offset + 7));
        entity.setSendType(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPType(cursor.getInt(offset + 11));
        entity.setVoice_length(cursor.getInt(offset + 12));
        entity.setFromMe(cursor.getShort(offset + 13) != 0);
        entity.setSendid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRecid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsRead(cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Puts SQLite's row id into the entity so later updates and deletes of that object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        // Returns null for a null entity; hasKey below needs a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() write a changed entity back by its key.
        return true;
    }
    
}
