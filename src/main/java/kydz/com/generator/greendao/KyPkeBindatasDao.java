/*
 * Maps KyPkeBindatas entities to rows of the KY_PKE_BINDATAS table for greenDAO, keyed by a String
 * id that the entity already carries. Column order is fixed by the ordinals in Properties: each
 * bindValues overload writes field n to statement parameter n+1 (SQLite parameters start at 1),
 * and both readEntity methods read it from cursor column offset+n, so all four must list the
 * columns in the same order. Null fields are left unbound and read back as null, while the int
 * isSupportMany is always written and read. AbstractDao calls bindValues to write rows, readKey
 * and readEntity to load them, and getKey, hasKey and updateKeyAfterInsert to track each entity's
 * identity.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyPkeBindatas;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KY_PKE_BINDATAS".
*/
public class KyPkeBindatasDao extends AbstractDao<KyPkeBindatas, String> {

    /**
     * Table name greenDAO uses when it builds SQL for this DAO; it must match the table that
     * exists in the database.
     */
    public static final String TABLENAME = "KY_PKE_BINDATAS";

    /**
     * Properties of entity KyPkeBindatas.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: it is the cursor column index relative to
         * offset and one less than the statement parameter index. The true flag marks id as the
         * primary key, stored in the column named "Id". Ordinals below run from 0 to 22 with no
         * gaps.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property InteriorName = new Property(1, String.class, "interiorName", false, "INTERIOR_NAME");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property PkeWriteAddress = new Property(3, String.class, "pkeWriteAddress", false, "PKE_WRITE_ADDRESS");
        /**
         * Byte-array properties are stored as BLOBs, bound with bindBlob and read with getBlob;
         * PkeFileDatas, ConfigFileDatas, EepromFileDatas, EmtgFileDatas and EmtgCrcDatas are the
         * five of this kind.
         */
        public final static Property PkeFileDatas = new Property(4, byte[].class, "pkeFileDatas", false, "PKE_FILE_DATAS");
        public final static Property PkeFileAddress = new Property(5, String.class, "pkeFileAddress", false, "PKE_FILE_ADDRESS");
        public final static Property ConfigWriteAddress = new Property(6, String.class, "configWriteAddress", false, "CONFIG_WRITE_ADDRESS");
        public final static Property ConfigFileDatas = new Property(7, byte[].class, "configFileDatas", false, "CONFIG_FILE_DATAS");
        public final static Property ConfigFileAddress = new Property(8, String.class, "configFileAddress", false, "CONFIG_FILE_ADDRESS");
        public final static Property EepromWriteAddress = new Property(9, String.class, "eepromWriteAddress", false, "EEPROM_WRITE_ADDRESS");
        public final static Property EepromFileDatas = new Property(10, byte[].class, "eepromFileDatas", false, "EEPROM_FILE_DATAS");
        public final static Property EepromFileAddress = new Property(11, String.class, "eepromFileAddress", false, "EEPROM_FILE_ADDRESS");
        public final static Property EmtgWriteAddress = new Property(12, String.class, "emtgWriteAddress", false, "EMTG_WRITE_ADDRESS");
        public final static Property EmtgFileDatas = new Property(13, byte[].class, "emtgFileDatas", false, "EMTG_FILE_DATAS");
        public final static Property EmtgFileAddress = new Property(14, String.class, "emtgFileAddress", false, "EMTG_FILE_ADDRESS");
        public final static Property Version = new Property(15, String.class, "version", false, "VERSION");
        public final static Property CreateTime = new Property(16, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(17, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ConfigBoardId = new Property(18, String.class, "configBoardId", false, "CONFIG_BOARD_ID");
        /**
         * The only primitive column: declared as int, so the entity field has no null state and is
         * bound and read without a null check.
         */
        public final static Property IsSupportMany = new Property(19, int.class, "isSupportMany", false, "IS_SUPPORT_MANY");
        public final static Property CnRemarks = new Property(20, String.class, "cnRemarks", false, "CN_REMARKS");
        public final static Property EnRemarks = new Property(21, String.class, "enRemarks", false, "EN_REMARKS");
        /**
         * As the last ordinal, 22 sets the highest cursor column read to offset+22 and the highest
         * bound parameter to 23.
         */
        public final static Property EmtgCrcDatas = new Property(22, byte[].class, "emtgCrcDatas", false, "EMTG_CRC_DATAS");
    }


    /**
     * Builds the DAO from the config alone, with no session passed on to AbstractDao.
     */
    public KyPkeBindatasDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also hands the session to AbstractDao.
     */
    public KyPkeBindatasDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills a prepared insert or update statement from the entity through greenDAO's statement
     * wrapper. Each parameter index is the property ordinal plus one; for example, version has
     * ordinal 15 and goes to parameter 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KyPkeBindatas entity) {
        // clearBindings first resets every parameter to NULL. A reused statement would otherwise
        // keep the previous entity's value wherever a field below is null and skipped.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id is not bound, so the key column receives NULL; nothing in this class generates
        // an id.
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
 
        String pkeWriteAddress = entity.getPkeWriteAddress();
        if (pkeWriteAddress != null) {
            stmt.bindString(4, pkeWriteAddress);
        }
 
        byte[] pkeFileDatas = entity.getPkeFileDatas();
        if (pkeFileDatas != null) {
            // Only a null array is skipped; an empty array is still bound, as a zero-length blob.
            stmt.bindBlob(5, pkeFileDatas);
        }
 
        String pkeFileAddress = entity.getPkeFileAddress();
        if (pkeFileAddress != null) {
            stmt.bindString(6, pkeFileAddress);
        }
 
        String configWriteAddress = entity.getConfigWriteAddress();
        if (configWriteAddress != null) {
            stmt.bindString(7, configWriteAddress);
        }
 
        byte[] configFileDatas = entity.getConfigFileDatas();
        if (configFileDatas != null) {
            stmt.bindBlob(8, configFileDatas);
        }
 
        String configFileAddress = entity.getConfigFileAddress();
        if (configFileAddress != null) {
            stmt.bindString(9, configFileAddress);
        }
 
        String eepromWriteAddress = entity.getEepromWriteAddress();
        if (eepromWriteAddress != null) {
            stmt.bindString(10, eepromWriteAddress);
        }
 
        byte[] eepromFileDatas = entity.getEepromFileDatas();
        if (eepromFileDatas != null) {
            stmt.bindBlob(11, eepromFileDatas);
        }
 
        String eepromFileAddress = entity.getEepromFileAddress();
        if (eepromFileAddress != null) {
            stmt.bindString(12, eepromFileAddress);
        }
 
        String emtgWriteAddress = entity.getEmtgWriteAddress();
        if (emtgWriteAddress != null) {
            stmt.bindString(13, emtgWriteAddress);
        }
 
        byte[] emtgFileDatas = entity.getEmtgFileDatas();
        if (emtgFileDatas != null) {
            stmt.bindBlob(14, emtgFileDatas);
        }
 
        String emtgFileAddress = entity.getEmtgFileAddress();
        if (emtgFileAddress != null) {
            stmt.bindString(15, emtgFileAddress);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(16, version);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(17, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
 
        String configBoardId = entity.getConfigBoardId();
        if (configBoardId != null) {
            stmt.bindString(19, configBoardId);
        }
        // Bound unconditionally as a long, so a value of 0 is stored as 0 and not as NULL.
        stmt.bindLong(20, entity.getIsSupportMany());
 
        String cnRemarks = entity.getCnRemarks();
        if (cnRemarks != null) {
            stmt.bindString(21, cnRemarks);
        }
 
        String enRemarks = entity.getEnRemarks();
        if (enRemarks != null) {
            stmt.bindString(22, enRemarks);
        }
 
        byte[] emtgCrcDatas = entity.getEmtgCrcDatas();
        if (emtgCrcDatas != null) {
            stmt.bindBlob(23, emtgCrcDatas);
        }
    }

    /**
     * Same binding logic as the DatabaseStatement overload, but against the Android
     * SQLiteStatement type. Both overloads must change together when a column is added, removed or
     * reordered, or one write path will put values into the wrong columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KyPkeBindatas entity) {
        // Clears leftover values from earlier use of the statement, for the same reason as in the
        // other overload.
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
 
        String pkeWriteAddress = entity.getPkeWriteAddress();
        if (pkeWriteAddress != null) {
            stmt.bindString(4, pkeWriteAddress);
        }
 
        byte[] pkeFileDatas = entity.getPkeFileDatas();
        if (pkeFileDatas != null) {
            stmt.bindBlob(5, pkeFileDatas);
        }
 
        String pkeFileAddress = entity.getPkeFileAddress();
        if (pkeFileAddress != null) {
            stmt.bindString(6, pkeFileAddress);
        }
 
        String configWriteAddress = entity.getConfigWriteAddress();
        if (configWriteAddress != null) {
            stmt.bindString(7, configWriteAddress);
        }
 
        byte[] configFileDatas = entity.getConfigFileDatas();
        if (configFileDatas != null) {
            stmt.bindBlob(8, configFileDatas);
        }
 
        String configFileAddress = entity.getConfigFileAddress();
        if (configFileAddress != null) {
            stmt.bindString(9, configFileAddress);
        }
 
        String eepromWriteAddress = entity.getEepromWriteAddress();
        if (eepromWriteAddress != null) {
            stmt.bindString(10, eepromWriteAddress);
        }
 
        byte[] eepromFileDatas = entity.getEepromFileDatas();
        if (eepromFileDatas != null) {
            stmt.bindBlob(11, eepromFileDatas);
        }
 
        String eepromFileAddress = entity.getEepromFileAddress();
        if (eepromFileAddress != null) {
            stmt.bindString(12, eepromFileAddress);
        }
 
        String emtgWriteAddress = entity.getEmtgWriteAddress();
        if (emtgWriteAddress != null) {
            stmt.bindString(13, emtgWriteAddress);
        }
 
        byte[] emtgFileDatas = entity.getEmtgFileDatas();
        if (emtgFileDatas != null) {
            stmt.bindBlob(14, emtgFileDatas);
        }
 
        String emtgFileAddress = entity.getEmtgFileAddress();
        if (emtgFileAddress != null) {
            stmt.bindString(15, emtgFileAddress);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(16, version);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(17, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(18, updateTime);
        }
 
        String configBoardId = entity.getConfigBoardId();
        if (configBoardId != null) {
            stmt.bindString(19, configBoardId);
        }
        // As in the other overload, isSupportMany is always bound, whatever its value.
        stmt.bindLong(20, entity.getIsSupportMany());
 
        String cnRemarks = entity.getCnRemarks();
        if (cnRemarks != null) {
            stmt.bindString(21, cnRemarks);
        }
 
        String enRemarks = entity.getEnRemarks();
        if (enRemarks != null) {
            stmt.bindString(22, enRemarks);
        }
 
        byte[] emtgCrcDatas = entity.getEmtgCrcDatas();
        if (emtgCrcDatas != null) {
            stmt.bindBlob(23, emtgCrcDatas);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0; a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KyPkeBindatas readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 23-argument constructor in ordinal order, so the
        // argument order here must match the constructor's parameter order. The offset shifts
        // every column; for example, with offset 5 the id comes from column 5 and isSupportMany
        // from column 24. Each nullable column is tested with isNull first, so a NULL cell becomes
        // a Java null.
        KyPkeBindatas entity = new KyPkeBindatas( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // interiorName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pkeWriteAddress
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // pkeFileDatas
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pkeFileAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // configWriteAddress
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // configFileDatas
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // configFileAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // eepromWriteAddress
            cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // eepromFileDatas
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // eepromFileAddress
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // emtgWriteAddress
            cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13), // emtgFileDatas
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // emtgFileAddress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // version
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // updateTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // configBoardId
            cursor.getInt(offset + 19), // isSupportMany
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cnRemarks
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // enRemarks
            cursor.isNull(offset + 22) ? null : cursor.getBlob(offset + 22) // emtgCrcDatas
        );
        // Only the row at the cursor's current position is read; the cursor is not moved here, so
        // stepping through rows is left to the caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KyPkeBindatas entity, int offset) {
        // Overwrites all 23 fields of an existing entity from the row, in the same column order as
        // the constructor-based readEntity. Because every field is set, none of the entity's
        // previous values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInteriorName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPkeWriteAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPkeFileDatas(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setPkeFileAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConfigWriteAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConfigFileDatas(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setConfigFileAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEepromWriteAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEepromFileDatas(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setEepromFileAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmtgWriteAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmtgFileDatas(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.setEmtgFileAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setConfigBoardId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Read with getInt and no isNull check, matching the primitive field; whatever getInt
        // returns for the cell is stored.
        entity.setIsSupportMany(cursor.getInt(offset + 19));
        entity.setCnRemarks(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEnRemarks(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setEmtgCrcDatas(cursor.isNull(offset + 22) ? null : cursor.getBlob(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KyPkeBindatas entity, long rowId) {
        // The rowId SQLite reports for the insert is ignored: the key is the entity's own String
        // id, so the key after insert is the id the entity already held.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KyPkeBindatas entity) {
        // A null entity gives a null key instead of a call on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KyPkeBindatas entity) {
        // An entity counts as keyed only when its id is non-null. The entity itself must be
        // non-null here, because getId is called on it directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations for this entity type.
        return true;
    }
    
}
