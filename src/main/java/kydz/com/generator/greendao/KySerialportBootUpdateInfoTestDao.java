/*
 * Moves KySerialportBootUpdateInfoTest objects in and out of KY_SERIALPORT_BOOT_UPDATE_INFO_TEST
 * through greenDAO's AbstractDao. Each row carries file metadata (name, write address, file
 * address, suffix and size), up to five separate blobs of file data, a float version, text
 * creation and update times, and two remark strings. bindValues fills parameters 1 to 16, and both
 * readEntity methods read the cursor columns offset to offset + 15 in the same ordinal order. The
 * key is the caller-assigned String id, and rows are never keyed by SQLite rowid.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KySerialportBootUpdateInfoTest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_SERIALPORT_BOOT_UPDATE_INFO_TEST" (the table ships built in the database: no createTable).
 */
public class KySerialportBootUpdateInfoTestDao extends AbstractDao<KySerialportBootUpdateInfoTest, String> {

    public static final String TABLENAME = "KY_SERIALPORT_BOOT_UPDATE_INFO_TEST";

    /**
     * Sixteen columns in a fixed order: each ordinal is the cursor position after the offset and
     * one less than the bind index, so FileDatasA (ordinal 5) binds at 6 and EnRemarks (ordinal
     * 15) binds at 16. Inserting a column in the middle shifts every later index in bindValues and
     * readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property CreateTime = new Property(1, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property WriteAddress = new Property(4, String.class, "writeAddress", false, "WRITE_ADDRESS");
        public final static Property FileDatasA = new Property(5, byte[].class, "fileDatasA", false, "FILE_DATAS_A");
        public final static Property FileDatasB = new Property(6, byte[].class, "fileDatasB", false, "FILE_DATAS_B");
        public final static Property FileDatasC = new Property(7, byte[].class, "fileDatasC", false, "FILE_DATAS_C");
        public final static Property FileDatasD = new Property(8, byte[].class, "fileDatasD", false, "FILE_DATAS_D");
        public final static Property FileDatasE = new Property(9, byte[].class, "fileDatasE", false, "FILE_DATAS_E");
        public final static Property FileAddress = new Property(10, String.class, "fileAddress", false, "FILE_ADDRESS");
        public final static Property FileSuffix = new Property(11, String.class, "fileSuffix", false, "FILE_SUFFIX");
        /**
         * FileSize and Version are primitives, so unlike the other fourteen columns they never map
         * to null in the entity.
         */
        public final static Property FileSize = new Property(12, int.class, "fileSize", false, "FILE_SIZE");
        public final static Property Version = new Property(13, float.class, "version", false, "VERSION");
        public final static Property CnRemarks = new Property(14, String.class, "cnRemarks", false, "CN_REMARKS");
        public final static Property EnRemarks = new Property(15, String.class, "enRemarks", false, "EN_REMARKS");
    }

    public KySerialportBootUpdateInfoTestDao(DaoConfig config) {
        super(config);
    }

    public KySerialportBootUpdateInfoTestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KySerialportBootUpdateInfoTest entity) {
        // All sixteen parameters are cleared, so any null string or blob skipped below is written
        // as NULL instead of a value from the previous entity bound to this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(3, updateTime);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(5, writeAddress);
        }

        // Each of the five blobs is bound independently, so a row can have any subset of
        // FileDatasA to FileDatasE present and the rest NULL.
        byte[] fileDatasA = entity.getFileDatasA();
        if (fileDatasA != null) {
            stmt.bindBlob(6, fileDatasA);
        }

        byte[] fileDatasB = entity.getFileDatasB();
        if (fileDatasB != null) {
            stmt.bindBlob(7, fileDatasB);
        }

        byte[] fileDatasC = entity.getFileDatasC();
        if (fileDatasC != null) {
            stmt.bindBlob(8, fileDatasC);
        }

        byte[] fileDatasD = entity.getFileDatasD();
        if (fileDatasD != null) {
            stmt.bindBlob(9, fileDatasD);
        }

        byte[] fileDatasE = entity.getFileDatasE();
        if (fileDatasE != null) {
            stmt.bindBlob(10, fileDatasE);
        }

        String fileAddress = entity.getFileAddress();
        if (fileAddress != null) {
            stmt.bindString(11, fileAddress);
        }

        String fileSuffix = entity.getFileSuffix();
        if (fileSuffix != null) {
            stmt.bindString(12, fileSuffix);
        }
        // fileSize and version are always bound. The float version is widened to double for
        // binding, so 1.1f is stored as 1.100000023841858.
        stmt.bindLong(13, entity.getFileSize());
        stmt.bindDouble(14, entity.getVersion());

        String cnRemarks = entity.getCnRemarks();
        if (cnRemarks != null) {
            stmt.bindString(15, cnRemarks);
        }

        String enRemarks = entity.getEnRemarks();
        if (enRemarks != null) {
            stmt.bindString(16, enRemarks);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KySerialportBootUpdateInfoTest entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(3, updateTime);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(5, writeAddress);
        }

        byte[] fileDatasA = entity.getFileDatasA();
        if (fileDatasA != null) {
            stmt.bindBlob(6, fileDatasA);
        }

        byte[] fileDatasB = entity.getFileDatasB();
        if (fileDatasB != null) {
            stmt.bindBlob(7, fileDatasB);
        }

        byte[] fileDatasC = entity.getFileDatasC();
        if (fileDatasC != null) {
            stmt.bindBlob(8, fileDatasC);
        }

        byte[] fileDatasD = entity.getFileDatasD();
        if (fileDatasD != null) {
            stmt.bindBlob(9, fileDatasD);
        }

        byte[] fileDatasE = entity.getFileDatasE();
        if (fileDatasE != null) {
            stmt.bindBlob(10, fileDatasE);
        }

        String fileAddress = entity.getFileAddress();
        if (fileAddress != null) {
            stmt.bindString(11, fileAddress);
        }

        String fileSuffix = entity.getFileSuffix();
        if (fileSuffix != null) {
            stmt.bindString(12, fileSuffix);
        }
        // An int fileSize widens to long without loss, so the stored value equals the field.
        stmt.bindLong(13, entity.getFileSize());
        stmt.bindDouble(14, entity.getVersion());

        String cnRemarks = entity.getCnRemarks();
        if (cnRemarks != null) {
            stmt.bindString(15, cnRemarks);
        }

        String enRemarks = entity.getEnRemarks();
        if (enRemarks != null) {
            stmt.bindString(16, enRemarks);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the first column of the block is read, so a key can be taken without loading the
        // five blobs.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KySerialportBootUpdateInfoTest readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 15. NULL FILE_SIZE or VERSION read as 0 and
        // 0.0f, and a stored 1.100000023841858 narrows back to 1.1f through getFloat.
        KySerialportBootUpdateInfoTest entity = new KySerialportBootUpdateInfoTest(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // writeAddress
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // fileDatasA
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // fileDatasB
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // fileDatasC
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // fileDatasD
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // fileDatasE
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileSuffix
            cursor.getInt(offset + 12), // fileSize
            cursor.getFloat(offset + 13), // version
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cnRemarks
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // enRemarks
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KySerialportBootUpdateInfoTest entity, int offset) {
        // Refills all sixteen fields of an existing entity, including the blobs, so a refresh
        // replaces every file payload with what the row holds now.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWriteAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileDatasA(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setFileDatasB(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setFileDatasC(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setFileDatasD(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.setFileDatasE(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setFileAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileSuffix(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getInt and getFloat are not guarded by isNull, because the primitive setters cannot take
        // null.
        entity.setFileSize(cursor.getInt(offset + 12));
        entity.setVersion(cursor.getFloat(offset + 13));
        entity.setCnRemarks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEnRemarks(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(KySerialportBootUpdateInfoTest entity, long rowId) {
        // The id is the key and is set before the insert, so rowId is discarded.
        return entity.getId();
    }

    @Override
    public String getKey(KySerialportBootUpdateInfoTest entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KySerialportBootUpdateInfoTest entity) {
        // No null guard, so callers must pass a non-null entity; only getKey accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
