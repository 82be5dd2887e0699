/*
 * Maps KyPkeBootUpdateTypeInfo objects to KY_PKE_BOOT_UPDATE_TYPE_INFO rows via greenDAO, keyed by
 * a String id. fileType and version are primitive ints in slots 2 and 3 and are always written.
 * The id, the FILE_DATAS blob, writeAddress and createTime are written only when non-null. Reading
 * follows the same ordinals from the cursor offset, taking the ints with getInt and everything
 * else behind an isNull test, so the bind and read methods must change together to keep slots and
 * columns aligned.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyPkeBootUpdateTypeInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_PKE_BOOT_UPDATE_TYPE_INFO" (the table ships built in the database: no createTable).
 */
public class KyPkeBootUpdateTypeInfoDao extends AbstractDao<KyPkeBootUpdateTypeInfo, String> {

    public static final String TABLENAME = "KY_PKE_BOOT_UPDATE_TYPE_INFO";

    /**
     * Each Property's ordinal sets both positions, so FileType at ordinal 1 is bound in slot 2 and
     * read from offset+1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property FileType = new Property(1, int.class, "fileType", false, "FILE_TYPE");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property FileDatas = new Property(3, byte[].class, "fileDatas", false, "FILE_DATAS");
        public final static Property WriteAddress = new Property(4, String.class, "writeAddress", false, "WRITE_ADDRESS");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
    }

    public KyPkeBootUpdateTypeInfoDao(DaoConfig config) {
        super(config);
    }

    public KyPkeBootUpdateTypeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyPkeBootUpdateTypeInfo entity) {
        // Clearing first means a null blob or text field leaves its slot NULL rather than carrying
        // over a value from the statement's previous use.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // fileType and version cannot be null, so they are bound without a check, each widened
        // from int to long.
        stmt.bindLong(2, entity.getFileType());
        stmt.bindLong(3, entity.getVersion());

        // The blob is bound in slot 4 and read back with getBlob at offset+3.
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
    protected final void bindValues(SQLiteStatement stmt, KyPkeBootUpdateTypeInfo entity) {
        // This overload uses the same slot layout as the DatabaseStatement overload, so edit both
        // together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getFileType());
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
    public KyPkeBootUpdateTypeInfo readEntity(Cursor cursor, int offset) {
        // The two int columns skip the isNull test because the constructor takes primitive ints
        // for them.
        KyPkeBootUpdateTypeInfo entity = new KyPkeBootUpdateTypeInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // fileType
            cursor.getInt(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // fileDatas
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // writeAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyPkeBootUpdateTypeInfo entity, int offset) {
        // Overwrites every field of the supplied entity, so NULL columns set the matching
        // reference fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileType(cursor.getInt(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setFileDatas(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setWriteAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(KyPkeBootUpdateTypeInfo entity, long rowId) {
        // The String id is the key, so the rowId from the insert is not used.
        return entity.getId();
    }

    @Override
    public String getKey(KyPkeBootUpdateTypeInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyPkeBootUpdateTypeInfo entity) {
        // Needs a non-null entity, and returns false only when its id is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh existing instances through the three-argument
        // readEntity.
        return true;
    }
}
