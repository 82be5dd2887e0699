package com.example.kydzremotegenerator.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.example.kydzremotegenerator.GreenDaoContext;

/**
 * Checks that the database file at a path opens.
 */
public class MyDbUtils {
    private final Context mContext;
    private final String mPath;

    private MyDbUtils(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    public static MyDbUtils getInstance(Context context, String path) {
        return new MyDbUtils(context, path);
    }

    /** The open database, or null when it can't be opened. */
    public SQLiteDatabase openSQLiteDatabaseBySQLiteHelper(int version) {
        try {
            return new MySQLiteOpenHelper(new GreenDaoContext(mContext, mPath), "inner_restore.db", null, version)
                    .getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtils.e("open " + mPath + ": " + e.getMessage());
            return null;
        }
    }
}
