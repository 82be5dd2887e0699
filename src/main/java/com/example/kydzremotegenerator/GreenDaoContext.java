/*
 * Wraps a Context so that any database opened through it lands at one fixed file path given at
 * construction. DaoUtils hands it to its SQLiteOpenHelper, so the helper's create and open calls
 * reach the caller's file rather than the app's default database directory.
 */
package com.example.kydzremotegenerator;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class GreenDaoContext extends ContextWrapper {
    private Context mContext;
    private String mDbFilePath;
    private String currentUserId = "greendao";

    public GreenDaoContext(Context base,String path) {
        super(base);
        this.mContext = base;
        this.mDbFilePath = path;
    }

    @Override
    public File getDatabasePath(String name) {
        // The requested name is ignored, so every database opened through this context, such as
        // inner_restore.db from DaoUtils, maps to the single file at mDbFilePath.
        return new File(mDbFilePath);
    }

    /**
     * The mode is ignored. Open errors are thrown on to the caller.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    /**
     * errorHandler handles corruption; any other SQLiteException is thrown on to the caller.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
