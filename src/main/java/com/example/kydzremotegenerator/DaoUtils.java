/*
 * Keeps one shared greenDAO session over a SQLite file whose location the caller chooses.
 * getInstance builds a MySQLiteOpenHelper on a GreenDaoContext, opens the database writable and
 * wraps it in a DaoMaster session. getSession hands out that session. close clears the session,
 * closes the database and helper, and drops the instance so that the next getInstance opens the
 * file again. The static sInstance and its daoSession are the state that callers share, and
 * instances are created under the class lock.
 */
package com.example.kydzremotegenerator;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDatatypeMismatchException;

import com.example.kydzremotegenerator.utils.LogUtils;
import com.example.kydzremotegenerator.utils.MySQLiteOpenHelper;

import kydz.com.generator.greendao.DaoMaster;
import kydz.com.generator.greendao.DaoSession;

public class DaoUtils {
    private static DaoUtils sInstance = null;
    SQLiteDatabase mDatabase;
    MySQLiteOpenHelper mHelper;
    /**
     * Static, so it keeps the context of whichever call last built an instance, even after close.
     */
    private static Context mContext;

    /**
     * Null means the last open failed or close ran, and getInstance treats that as the signal to
     * build a new instance.
     */
    private DaoSession daoSession;

    private DaoUtils(Context context,String dbfilePath,int versioncode) {
        try {
            mContext = context;
            // GreenDaoContext places the database file at dbfilePath
            mHelper = new MySQLiteOpenHelper(new GreenDaoContext(mContext,dbfilePath),
                    "inner_restore.db", null,versioncode);
            // If opening fails here, daoSession stays null, getSession returns null and the next
            // getInstance call builds a new instance.
            try {
                mDatabase = mHelper.getWritableDatabase();
                DaoMaster daoMaster = new DaoMaster(mDatabase);
                // Assigned only after the database has opened, so a session set here always has an
                // open database behind it.
                daoSession = daoMaster.newSession();
            } catch (NullPointerException e) {
                LogUtils.d("db create fail");
            }
        } catch (SQLiteCantOpenDatabaseException | SQLiteDatatypeMismatchException
                | SQLiteDatabaseCorruptException | SQLiteDatabaseLockedException e) {
            LogUtils.e("db open fail " + e);
        }
    }

    /**
     * Once it holds a session, later calls return the existing instance and ignore their
     * arguments, so using a different path or version needs close() first.
     */
    public static DaoUtils getInstance(Context context,String dbfilePath,int versioncode) {
        synchronized (DaoUtils.class) {
            if (sInstance == null || sInstance.daoSession == null) {
                sInstance = new DaoUtils(context,dbfilePath,versioncode);
            }
        }
        return sInstance;
    }

    public static DaoSession getSession(Context context,String dbfilePath,int versioncode) {
        return getInstance(context,dbfilePath,versioncode).daoSession;
    }

    public static void close() {
        if (sInstance != null) {
            // The session's cached entities are cleared before the database beneath it is closed.
            if (sInstance.daoSession != null) sInstance.daoSession.clear();
            if (sInstance.mDatabase != null) sInstance.mDatabase.close();
            sInstance.mHelper.close();
            sInstance.daoSession = null;
            // With sInstance null, the next getInstance opens the database again, possibly at a
            // new path or version.
            sInstance = null;
        }
    }
}
