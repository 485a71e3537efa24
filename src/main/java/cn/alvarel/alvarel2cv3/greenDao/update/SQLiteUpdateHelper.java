/*
 * Upgrades the letters database by discarding the old schema and its data rather than migrating
 * them.
 */
package cn.alvarel.alvarel2cv3.greenDao.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import cn.alvarel.alvarel2cv3.greenDao.DaoMaster;

/**
 * Opens a per-account letters database; a schema upgrade rebuilds the tables.
 */
public class SQLiteUpdateHelper extends DaoMaster.OpenHelper {
    public SQLiteUpdateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The true argument drops each table only if it exists. onCreate then rebuilds the current
        // schema, so every stored row is lost on an upgrade.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
