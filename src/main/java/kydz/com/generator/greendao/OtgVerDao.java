/*
 * Maps OtgVer objects to and from rows of one SQLite table for greenDAO, whose AbstractDao decides
 * when each method here is called. On writes, AbstractDao passes a prepared insert or update
 * statement to bindValues, which fills parameters 1 to 11 from the entity's getters. On reads, it
 * passes a cursor to readKey or readEntity, which pull the same eleven columns starting at a given
 * offset. The Properties ordinals, the bind indices and the cursor offsets all follow one column
 * order, so adding or moving a field means changing every one of these methods together.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.OtgVer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KY_BLUETOOTH_OTA_FILE_INFO".
*/
public class OtgVerDao extends AbstractDao<OtgVer, String> {

    /**
     * Table name for this DAO; the Properties column names below are the columns of this table.
     */
    public static final String TABLENAME = "KY_BLUETOOTH_OTA_FILE_INFO";

    /**
     * Properties of entity OtgVer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the zero-based cursor position used by readEntity and is one
         * less than the bind index in bindValues. Id is the only property flagged true, so the
         * String id is the key this DAO loads, updates and deletes by.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property CreateTime = new Property(1, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property BleType = new Property(3, int.class, "bleType", false, "BLE_TYPE");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSuffix = new Property(5, String.class, "fileSuffix", false, "FILE_SUFFIX");
        /**
         * The column name here differs from the field name, so query conditions and raw SQL should
         * take the column from this constant rather than derive it from the field.
         */
        public final static Property FileBleData = new Property(6, byte[].class, "fileBleData", false, "FILE_BLE_DATAS");
        public final static Property FileBleAddress = new Property(7, String.class, "fileBleAddress", false, "FILE_BLE_ADDRESS");
        public final static Property FileBleWriteAdder = new Property(8, String.class, "fileBleWriteAdder", false, "FILE_BLE_WRITE_ADDRESS");
        /**
         * Worked case: Ver has ordinal 9, so bindValues writes it as parameter 10 and readEntity
         * reads it from cursor column offset + 9. With offset 0, that is the tenth column, named
         * VERSION rather than after the field.
         */
        public final static Property Ver = new Property(9, int.class, "ver", false, "VERSION");
        public final static Property Remark = new Property(10, int.class, "remark", false, "REMARK");
    }


    public OtgVerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the owning DaoSession to AbstractDao.
     */
    public OtgVerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills an insert or update statement from the entity, one parameter per column in Properties
     * order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OtgVer entity) {
        // Clearing first matters because greenDAO reuses statements: a null field is simply not
        // bound, so without this it would keep the value bound for the previous entity instead of
        // being written as NULL.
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
        // bleType, ver and remark are primitive ints, so they are bound on every call with no null
        // check, and bindLong widens them without loss.
        stmt.bindLong(4, entity.getBleType());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String fileSuffix = entity.getFileSuffix();
        if (fileSuffix != null) {
            stmt.bindString(6, fileSuffix);
        }
 
        byte[] fileBleData = entity.getFileBleData();
        if (fileBleData != null) {
            stmt.bindBlob(7, fileBleData);
        }
 
        String fileBleAddress = entity.getFileBleAddress();
        if (fileBleAddress != null) {
            stmt.bindString(8, fileBleAddress);
        }
 
        String fileBleWriteAdder = entity.getFileBleWriteAdder();
        if (fileBleWriteAdder != null) {
            stmt.bindString(9, fileBleWriteAdder);
        }
        stmt.bindLong(10, entity.getVer());
        stmt.bindLong(11, entity.getRemark());
    }

    /**
     * Same binding for Android's own SQLiteStatement type. Both overloads must bind the same
     * values to the same indices, or rows would differ depending on which statement type greenDAO
     * uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OtgVer entity) {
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
        stmt.bindLong(4, entity.getBleType());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String fileSuffix = entity.getFileSuffix();
        if (fileSuffix != null) {
            stmt.bindString(6, fileSuffix);
        }
 
        byte[] fileBleData = entity.getFileBleData();
        if (fileBleData != null) {
            stmt.bindBlob(7, fileBleData);
        }
 
        String fileBleAddress = entity.getFileBleAddress();
        if (fileBleAddress != null) {
            stmt.bindString(8, fileBleAddress);
        }
 
        String fileBleWriteAdder = entity.getFileBleWriteAdder();
        if (fileBleWriteAdder != null) {
            stmt.bindString(9, fileBleWriteAdder);
        }
        stmt.bindLong(10, entity.getVer());
        stmt.bindLong(11, entity.getRemark());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it is read at offset + 0, and a NULL column
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OtgVer readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eleven consecutive columns starting at offset, so the same code
        // reads a plain row (offset 0) or an OtgVer block inside a wider cursor. For example, with
        // offset 4, fileBleData comes from column 10. Object columns map NULL to null, while the
        // three int columns are read directly with getInt.
        OtgVer entity = new OtgVer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updateTime
            cursor.getInt(offset + 3), // bleType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileSuffix
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // fileBleData
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileBleAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileBleWriteAdder
            cursor.getInt(offset + 9), // ver
            cursor.getInt(offset + 10) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtgVer entity, int offset) {
        // Refreshes an existing instance in place from the same columns. The column-to-setter
        // mapping must stay identical to the constructor call in the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBleType(cursor.getInt(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileSuffix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileBleData(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setFileBleAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileBleWriteAdder(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVer(cursor.getInt(offset + 9));
        entity.setRemark(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(OtgVer entity, long rowId) {
        // The key is the String id the caller set, not the SQLite rowId, so rowId is ignored and
        // the entity's own id is the key greenDAO records for the inserted entity.
        return entity.getId();
    }
    
    @Override
    public String getKey(OtgVer entity) {
        // Given no entity, this returns null instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OtgVer entity) {
        // An entity counts as having a key only when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh existing instances through the three-argument
        // readEntity instead of only building new ones.
        return true;
    }
    
}
