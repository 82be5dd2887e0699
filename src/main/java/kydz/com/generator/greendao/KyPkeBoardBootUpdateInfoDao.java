/*
 * Maps KyPkeBoardBootUpdateInfo objects to KY_PKE_BOARD_BOOT_UPDATE_INFO rows via greenDAO, keyed
 * by a String id. Two int fields, isSBoard and version, sit in slots 2 and 3 and are always bound.
 * The id, the FILE_DATAS blob and two text fields are bound only when non-null. Reads follow the
 * same split: int columns are taken with getInt directly, and all others go through an isNull test
 * first.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyPkeBoardBootUpdateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_PKE_BOARD_BOOT_UPDATE_INFO" (the table ships built in the database: no createTable).
 */
public class KyPkeBoardBootUpdateInfoDao extends AbstractDao<KyPkeBoardBootUpdateInfo, String> {

    public static final String TABLENAME = "KY_PKE_BOARD_BOOT_UPDATE_INFO";

    /**
     * Ordinal order is the storage order. Version is ordinal 2, so it is bound in slot 3 and read
     * from offset+2, and it is held as an int.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property IsSBoard = new Property(1, int.class, "isSBoard", false, "IS_SBOARD");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property FileDatas = new Property(3, byte[].class, "fileDatas", false, "FILE_DATAS");
        public final static Property WriteAddress = new Property(4, String.class, "writeAddress", false, "WRITE_ADDRESS");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
    }

    public KyPkeBoardBootUpdateInfoDao(DaoConfig config) {
        super(config);
    }

    public KyPkeBoardBootUpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyPkeBoardBootUpdateInfo entity) {
        // Clearing first makes sure that a null id, blob, writeAddress or createTime leaves its
        // slot NULL instead of the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Primitive ints cannot be null, so these two are bound unconditionally, and bindLong
        // widens each int to a long.
        stmt.bindLong(2, entity.getIsSBoard());
        stmt.bindLong(3, entity.getVersion());

        // The file contents go in as a blob in slot 4 and come back through getBlob at offset+3.
        byte[] fileDatas = entity.getFileDatas();
        if (fileDatas != null) {
            stmt.bindBlob(4, fileDatas);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(5, writeAddress);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyPkeBoardBootUpdateInfo entity) {
        // This overload must keep the same slot numbering as the DatabaseStatement overload above.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getIsSBoard());
        stmt.bindLong(3, entity.getVersion());

        byte[] fileDatas = entity.getFileDatas();
        if (fileDatas != null) {
            stmt.bindBlob(4, fileDatas);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(5, writeAddress);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyPkeBoardBootUpdateInfo readEntity(Cursor cursor, int offset) {
        // The int columns are read with getInt without an isNull check because the entity fields
        // are primitives and cannot hold null.
        KyPkeBoardBootUpdateInfo entity = new KyPkeBoardBootUpdateInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // isSBoard
            cursor.getInt(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // fileDatas
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // writeAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyPkeBoardBootUpdateInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refreshing in place overwrites every field, including setting the blob and text fields
        // to null when their columns are NULL.
        entity.setIsSBoard(cursor.getInt(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setFileDatas(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setWriteAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(KyPkeBoardBootUpdateInfo entity, long rowId) {
        // Returns the entity's own String id, and the insert's rowId plays no part in the key.
        return entity.getId();
    }

    @Override
    public String getKey(KyPkeBoardBootUpdateInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyPkeBoardBootUpdateInfo entity) {
        // A null id means the entity has no key, and entity itself must be non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
