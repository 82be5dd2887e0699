/*
 * Reads and writes KY_PKE_EMTG97_BOOT_UPDATE_INFO rows as KyPkeEmtg97BootUpdateInfo objects for
 * greenDAO's AbstractDao. The row shape matches the boot-info table: id, version, a file blob, a
 * write address and a creation time. bindValues turns an entity into statement parameters 1 to 5,
 * and readEntity rebuilds or refills an entity from the cursor columns offset to offset + 4. Keys
 * are caller-assigned Strings, so an insert never produces a new key.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyPkeEmtg97BootUpdateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_PKE_EMTG97_BOOT_UPDATE_INFO" (the table ships built in the database: no createTable).
 */
public class KyPkeEmtg97BootUpdateInfoDao extends AbstractDao<KyPkeEmtg97BootUpdateInfo, String> {

    public static final String TABLENAME = "KY_PKE_EMTG97_BOOT_UPDATE_INFO";

    /**
     * The ordinals fix both the cursor column (offset + ordinal) and the bind index (ordinal + 1);
     * for example, FileDatas is read at offset + 2 and bound at 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property Version = new Property(1, int.class, "version", false, "VERSION");
        public final static Property FileDatas = new Property(2, byte[].class, "fileDatas", false, "FILE_DATAS");
        public final static Property WriteAddress = new Property(3, String.class, "writeAddress", false, "WRITE_ADDRESS");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
    }

    public KyPkeEmtg97BootUpdateInfoDao(DaoConfig config) {
        super(config);
    }

    public KyPkeEmtg97BootUpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyPkeEmtg97BootUpdateInfo entity) {
        // Unbinding everything first is what lets a null id, blob or string stay SQL NULL when its
        // bind is skipped, even on a statement reused from an earlier row.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Always bound, because the int getter cannot return null.
        stmt.bindLong(2, entity.getVersion());

        byte[] fileDatas = entity.getFileDatas();
        if (fileDatas != null) {
            // The byte array goes in as a BLOB; an empty array is still bound, and only null
            // leaves the column NULL.
            stmt.bindBlob(3, fileDatas);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(4, writeAddress);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyPkeEmtg97BootUpdateInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getVersion());

        byte[] fileDatas = entity.getFileDatas();
        if (fileDatas != null) {
            stmt.bindBlob(3, fileDatas);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(4, writeAddress);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the Id column is NULL, so a row without an id yields no key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyPkeEmtg97BootUpdateInfo readEntity(Cursor cursor, int offset) {
        // Constructor argument order must follow the ordinals; a NULL VERSION is read as 0.
        KyPkeEmtg97BootUpdateInfo entity = new KyPkeEmtg97BootUpdateInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // fileDatas
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // writeAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyPkeEmtg97BootUpdateInfo entity, int offset) {
        // Refills a caller-supplied entity in place, which greenDAO can use because
        // isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.getInt(offset + 1));
        entity.setFileDatas(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setWriteAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(KyPkeEmtg97BootUpdateInfo entity, long rowId) {
        // The stored key is the entity's own id, since the table does not key rows by SQLite
        // rowid.
        return entity.getId();
    }

    @Override
    public String getKey(KyPkeEmtg97BootUpdateInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyPkeEmtg97BootUpdateInfo entity) {
        // entity must not be null here, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
