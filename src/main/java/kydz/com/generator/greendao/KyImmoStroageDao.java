/*
 * Maps KyImmoStroage objects to KY_IMMO_STROAGE rows with greenDAO, using a String id key, nine
 * more text columns and one blob, FILE_DATAS. Every field is a reference type, so each is
 * null-checked before binding and every column is read back behind an isNull test. A SQL NULL and
 * a Java null therefore map to each other in both directions. Binding slots run 1 to 11 and cursor
 * columns run offset+0 to offset+10, both in Properties ordinal order, so the two bindValues
 * overloads and the two readEntity methods must be edited together when the column list changes.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyImmoStroage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_IMMO_STROAGE" (the table ships built in the database: no createTable).
 */
public class KyImmoStroageDao extends AbstractDao<KyImmoStroage, String> {

    public static final String TABLENAME = "KY_IMMO_STROAGE";

    /**
     * Ordinals 0 to 10 set the column order. For example, FileDatas has ordinal 4, so it is bound
     * at slot 5 and read at offset+4, and it is the only byte[] property.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property InteriorName = new Property(1, String.class, "interiorName", false, "INTERIOR_NAME");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property WriteAddress = new Property(3, String.class, "writeAddress", false, "WRITE_ADDRESS");
        public final static Property FileDatas = new Property(4, byte[].class, "fileDatas", false, "FILE_DATAS");
        public final static Property FileAddress = new Property(5, String.class, "fileAddress", false, "FILE_ADDRESS");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CnRemarks = new Property(9, String.class, "cnRemarks", false, "CN_REMARKS");
        public final static Property EnRemarks = new Property(10, String.class, "enRemarks", false, "EN_REMARKS");
    }

    public KyImmoStroageDao(DaoConfig config) {
        super(config);
    }

    public KyImmoStroageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyImmoStroage entity) {
        // Every field here is optional, so clearBindings is what makes each skipped slot NULL
        // rather than a value left over from the previous entity bound on the same statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String interiorName = entity.getInteriorName();
        if (interiorName != null) {
            stmt.bindString(2, interiorName);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(4, writeAddress);
        }

        // The file contents are bound as a blob rather than as text, and this method applies no
        // length limit.
        byte[] fileDatas = entity.getFileDatas();
        if (fileDatas != null) {
            stmt.bindBlob(5, fileDatas);
        }

        String fileAddress = entity.getFileAddress();
        if (fileAddress != null) {
            stmt.bindString(6, fileAddress);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }

        String cnRemarks = entity.getCnRemarks();
        if (cnRemarks != null) {
            stmt.bindString(10, cnRemarks);
        }

        String enRemarks = entity.getEnRemarks();
        if (enRemarks != null) {
            stmt.bindString(11, enRemarks);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyImmoStroage entity) {
        // Uses the same slot layout as the DatabaseStatement overload, for callers that hold a raw
        // SQLiteStatement; a change in one must be mirrored in the other.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String interiorName = entity.getInteriorName();
        if (interiorName != null) {
            stmt.bindString(2, interiorName);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String writeAddress = entity.getWriteAddress();
        if (writeAddress != null) {
            stmt.bindString(4, writeAddress);
        }

        byte[] fileDatas = entity.getFileDatas();
        if (fileDatas != null) {
            stmt.bindBlob(5, fileDatas);
        }

        String fileAddress = entity.getFileAddress();
        if (fileAddress != null) {
            stmt.bindString(6, fileAddress);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }

        String cnRemarks = entity.getCnRemarks();
        if (cnRemarks != null) {
            stmt.bindString(10, cnRemarks);
        }

        String enRemarks = entity.getEnRemarks();
        if (enRemarks != null) {
            stmt.bindString(11, enRemarks);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a caller can get the id without building the whole entity,
        // blob included.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyImmoStroage readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow Properties order. Ten of them are Strings, so
        // swapping two would still compile and would put values in the wrong fields.
        KyImmoStroage entity = new KyImmoStroage(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // interiorName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // writeAddress
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // fileDatas
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cnRemarks
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // enRemarks
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyImmoStroage entity, int offset) {
        // Every setter gets null when its column is NULL, so refreshing an entity clears the
        // fields that the row no longer holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInteriorName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWriteAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Column offset+4 is read with getBlob, matching the bindBlob used at slot 5 when writing.
        entity.setFileDatas(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setFileAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCnRemarks(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnRemarks(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(KyImmoStroage entity, long rowId) {
        // The id is supplied by the app, so the rowId SQLite assigns on insert is not used as the
        // key.
        return entity.getId();
    }

    @Override
    public String getKey(KyImmoStroage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyImmoStroage entity) {
        // An entity with a null id reports no key. This method dereferences entity, so it must not
        // be called with null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO reload existing KyImmoStroage instances in place through
        // the three-argument readEntity.
        return true;
    }
}
