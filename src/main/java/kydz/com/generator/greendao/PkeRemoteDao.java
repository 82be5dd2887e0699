/*
 * Maps PkeRemote objects to and from rows of one SQLite table for greenDAO, whose AbstractDao
 * decides when each method here runs. bindValues copies 31 entity fields into statement parameters
 * 1 to 31 for inserts and updates. readKey and the two readEntity methods read the same 31 columns
 * back from a cursor, starting at an offset. Text, blob and int fields follow one shared order,
 * fixed by the Properties ordinals. Every method below encodes that order by hand, so a new or
 * moved field must be changed in Properties, both bindValues overloads, both readEntity methods
 * and the table's columns together.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.PkeRemote;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PKE_REMOTE".
*/
public class PkeRemoteDao extends AbstractDao<PkeRemote, String> {

    /**
     * Table name for this DAO; the Properties entries below name its columns.
     */
    public static final String TABLENAME = "PKE_REMOTE";

    /**
     * Properties of entity PkeRemote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Code is the only property flagged as primary key, so this String is the key used to
         * load, update and delete rows, and it sits at ordinal 0. For every property, the ordinal
         * is its cursor position after offset and one less than its bind index.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property FullName = new Property(1, String.class, "fullName", false, "FULL_NAME");
        /**
         * byte[] properties are stored as blobs, and this table has six of them: PicData at
         * ordinal 2 and PicData1 to PicData5 at ordinals 16 to 20.
         */
        public final static Property PicData = new Property(2, byte[].class, "picData", false, "PIC_DATA");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        public final static Property Version = new Property(4, String.class, "version", false, "VERSION");
        public final static Property Fccid = new Property(5, String.class, "fccid", false, "FCCID");
        public final static Property Frequency = new Property(6, String.class, "frequency", false, "FREQUENCY");
        /**
         * int properties such as Token are read with getInt and bound with bindLong, never
         * null-checked, unlike the String and byte[] properties.
         */
        public final static Property Token = new Property(7, int.class, "token", false, "TOKEN");
        public final static Property CodeHelp = new Property(8, String.class, "codeHelp", false, "CODE_HELP");
        public final static Property AppId = new Property(9, int.class, "appId", false, "APP_ID");
        public final static Property E2romProjectId = new Property(10, int.class, "e2romProjectId", false, "E2ROM_PROJECT_ID");
        public final static Property IsDelete = new Property(11, int.class, "isDelete", false, "IS_DELETE");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(13, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AppVer = new Property(14, String.class, "appVer", false, "APP_VER");
        public final static Property E2romVer = new Property(15, String.class, "e2romVer", false, "E2ROM_VER");
        /**
         * Worked case: PicData1 has ordinal 16, so it is bound as parameter 17 and read from
         * cursor column offset + 16; PicData5 follows at ordinal 20, parameter 21.
         */
        public final static Property PicData1 = new Property(16, byte[].class, "picData1", false, "PIC_DATA1");
        public final static Property PicData2 = new Property(17, byte[].class, "picData2", false, "PIC_DATA2");
        public final static Property PicData3 = new Property(18, byte[].class, "picData3", false, "PIC_DATA3");
        public final static Property PicData4 = new Property(19, byte[].class, "picData4", false, "PIC_DATA4");
        public final static Property PicData5 = new Property(20, byte[].class, "picData5", false, "PIC_DATA5");
        public final static Property EnName = new Property(21, String.class, "enName", false, "EN_NAME");
        public final static Property EnHelp = new Property(22, String.class, "enHelp", false, "EN_HELP");
        /**
         * The column name IS_4D is written with an underscore before the digit, so conditions
         * should take it from this constant rather than build it from the field name.
         */
        public final static Property Is4d = new Property(23, int.class, "is4d", false, "IS_4D");
        public final static Property IsExport = new Property(24, int.class, "isExport", false, "IS_EXPORT");
        public final static Property SaleArea = new Property(25, String.class, "saleArea", false, "SALE_AREA");
        public final static Property RemoteType = new Property(26, String.class, "remoteType", false, "REMOTE_TYPE");
        public final static Property PicId = new Property(27, int.class, "picId", false, "PIC_ID");
        public final static Property PartNo = new Property(28, String.class, "partNo", false, "PART_NO");
        public final static Property ChipType = new Property(29, String.class, "chipType", false, "CHIP_TYPE");
        /**
         * HasSlave is the last of 31 properties: ordinal 30, bind parameter 31, cursor column
         * offset + 30.
         */
        public final static Property HasSlave = new Property(30, int.class, "hasSlave", false, "HAS_SLAVE");
    }


    public PkeRemoteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the owning DaoSession to AbstractDao.
     */
    public PkeRemoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills an insert or update statement from the entity in Properties order, using bindString
     * for text, bindBlob for byte arrays and bindLong for ints.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PkeRemote entity) {
        // greenDAO reuses statements, and null fields below are skipped rather than bound.
        // Clearing first makes those parameters NULL instead of leaving values from the previous
        // entity.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
 
        // A null picture array leaves parameter 3 unbound, so the row gets NULL; an empty array is
        // non-null and is bound as a zero-length blob.
        byte[] picData = entity.getPicData();
        if (picData != null) {
            stmt.bindBlob(3, picData);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }
 
        String fccid = entity.getFccid();
        if (fccid != null) {
            stmt.bindString(6, fccid);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(7, frequency);
        }
        // token is a primitive int, so it is bound on every call; the same holds for appId,
        // e2romProjectId and isDelete just below.
        stmt.bindLong(8, entity.getToken());
 
        String codeHelp = entity.getCodeHelp();
        if (codeHelp != null) {
            stmt.bindString(9, codeHelp);
        }
        stmt.bindLong(10, entity.getAppId());
        stmt.bindLong(11, entity.getE2romProjectId());
        stmt.bindLong(12, entity.getIsDelete());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(14, updateTime);
        }
 
        String appVer = entity.getAppVer();
        if (appVer != null) {
            stmt.bindString(15, appVer);
        }
 
        String e2romVer = entity.getE2romVer();
        if (e2romVer != null) {
            stmt.bindString(16, e2romVer);
        }
 
        // The five numbered picture arrays take consecutive parameters 17 to 21, directly after
        // e2romVer at 16, matching ordinals 16 to 20.
        byte[] picData1 = entity.getPicData1();
        if (picData1 != null) {
            stmt.bindBlob(17, picData1);
        }
 
        byte[] picData2 = entity.getPicData2();
        if (picData2 != null) {
            stmt.bindBlob(18, picData2);
        }
 
        byte[] picData3 = entity.getPicData3();
        if (picData3 != null) {
            stmt.bindBlob(19, picData3);
        }
 
        byte[] picData4 = entity.getPicData4();
        if (picData4 != null) {
            stmt.bindBlob(20, picData4);
        }
 
        byte[] picData5 = entity.getPicData5();
        if (picData5 != null) {
            stmt.bindBlob(21, picData5);
        }
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(22, enName);
        }
 
        String enHelp = entity.getEnHelp();
        if (enHelp != null) {
            stmt.bindString(23, enHelp);
        }
        // is4d and isExport are ints bound unconditionally at 24 and 25, so their stored values
        // are whatever the entity holds, including 0.
        stmt.bindLong(24, entity.getIs4d());
        stmt.bindLong(25, entity.getIsExport());
 
        String saleArea = entity.getSaleArea();
        if (saleArea != null) {
            stmt.bindString(26, saleArea);
        }
 
        String remoteType = entity.getRemoteType();
        if (remoteType != null) {
            stmt.bindString(27, remoteType);
        }
        stmt.bindLong(28, entity.getPicId());
 
        String partNo = entity.getPartNo();
        if (partNo != null) {
            stmt.bindString(29, partNo);
        }
 
        String chipType = entity.getChipType();
        if (chipType != null) {
            stmt.bindString(30, chipType);
        }
        // Parameter 31 is the last, so the statement this is given must have exactly 31
        // placeholders in this column order.
        stmt.bindLong(31, entity.getHasSlave());
    }

    /**
     * Same binding for Android's own SQLiteStatement type. Both bodies must stay identical, or the
     * stored row would depend on which statement type greenDAO happens to use.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PkeRemote entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
 
        byte[] picData = entity.getPicData();
        if (picData != null) {
            stmt.bindBlob(3, picData);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }
 
        String fccid = entity.getFccid();
        if (fccid != null) {
            stmt.bindString(6, fccid);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(7, frequency);
        }
        stmt.bindLong(8, entity.getToken());
 
        String codeHelp = entity.getCodeHelp();
        if (codeHelp != null) {
            stmt.bindString(9, codeHelp);
        }
        stmt.bindLong(10, entity.getAppId());
        stmt.bindLong(11, entity.getE2romProjectId());
        stmt.bindLong(12, entity.getIsDelete());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(14, updateTime);
        }
 
        String appVer = entity.getAppVer();
        if (appVer != null) {
            stmt.bindString(15, appVer);
        }
 
        String e2romVer = entity.getE2romVer();
        if (e2romVer != null) {
            stmt.bindString(16, e2romVer);
        }
 
        byte[] picData1 = entity.getPicData1();
        if (picData1 != null) {
            stmt.bindBlob(17, picData1);
        }
 
        byte[] picData2 = entity.getPicData2();
        if (picData2 != null) {
            stmt.bindBlob(18, picData2);
        }
 
        byte[] picData3 = entity.getPicData3();
        if (picData3 != null) {
            stmt.bindBlob(19, picData3);
        }
 
        byte[] picData4 = entity.getPicData4();
        if (picData4 != null) {
            stmt.bindBlob(20, picData4);
        }
 
        byte[] picData5 = entity.getPicData5();
        if (picData5 != null) {
            stmt.bindBlob(21, picData5);
        }
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(22, enName);
        }
 
        String enHelp = entity.getEnHelp();
        if (enHelp != null) {
            stmt.bindString(23, enHelp);
        }
        stmt.bindLong(24, entity.getIs4d());
        stmt.bindLong(25, entity.getIsExport());
 
        String saleArea = entity.getSaleArea();
        if (saleArea != null) {
            stmt.bindString(26, saleArea);
        }
 
        String remoteType = entity.getRemoteType();
        if (remoteType != null) {
            stmt.bindString(27, remoteType);
        }
        stmt.bindLong(28, entity.getPicId());
 
        String partNo = entity.getPartNo();
        if (partNo != null) {
            stmt.bindString(29, partNo);
        }
 
        String chipType = entity.getChipType();
        if (chipType != null) {
            stmt.bindString(30, chipType);
        }
        stmt.bindLong(31, entity.getHasSlave());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, read at offset + 0, and a NULL column gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PkeRemote readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 31 consecutive cursor columns starting at offset, passing them
        // to the constructor in the same order as Properties. The offset lets this read a plain
        // row (offset 0) or a PkeRemote block inside a wider cursor. For example, with offset 3,
        // picData comes from column 5 and hasSlave from column 33. String and blob columns map
        // NULL to null, while int columns are read directly.
        PkeRemote entity = new PkeRemote( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullName
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // picData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // version
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fccid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // frequency
            cursor.getInt(offset + 7), // token
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // codeHelp
            cursor.getInt(offset + 9), // appId
            cursor.getInt(offset + 10), // e2romProjectId
            cursor.getInt(offset + 11), // isDelete
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updateTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appVer
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // e2romVer
            cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16), // picData1
            cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17), // picData2
            cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18), // picData3
            cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19), // picData4
            cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20), // picData5
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // enName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // enHelp
            cursor.getInt(offset + 23), // is4d
            cursor.getInt(offset + 24), // isExport
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // saleArea
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // remoteType
            cursor.getInt(offset + 27), // picId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // partNo
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // chipType
            cursor.getInt(offset + 30) // hasSlave
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PkeRemote entity, int offset) {
        // Refreshes an existing instance in place from the same 31 columns. Each setter must read
        // the same index the constructor call in the other readEntity reads for that field.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFullName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFccid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrequency(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The int fields here and below are set from getInt with no null check, matching how
        // bindValues always writes them.
        entity.setToken(cursor.getInt(offset + 7));
        entity.setCodeHelp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppId(cursor.getInt(offset + 9));
        entity.setE2romProjectId(cursor.getInt(offset + 10));
        entity.setIsDelete(cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAppVer(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setE2romVer(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The numbered pictures come from columns offset + 16 to offset + 20, the same block
        // bindValues writes as parameters 17 to 21.
        entity.setPicData1(cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16));
        entity.setPicData2(cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17));
        entity.setPicData3(cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18));
        entity.setPicData4(cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19));
        entity.setPicData5(cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20));
        entity.setEnName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setEnHelp(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIs4d(cursor.getInt(offset + 23));
        entity.setIsExport(cursor.getInt(offset + 24));
        entity.setSaleArea(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRemoteType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPicId(cursor.getInt(offset + 27));
        entity.setPartNo(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setChipType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setHasSlave(cursor.getInt(offset + 30));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PkeRemote entity, long rowId) {
        // The key is the caller-set String code, not the SQLite rowId, so rowId is ignored and the
        // entity's own code is returned as the key greenDAO records after insert.
        return entity.getCode();
    }
    
    @Override
    public String getKey(PkeRemote entity) {
        // Given no entity, this returns null instead of failing.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PkeRemote entity) {
        // A null code means the entity has no key yet.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh existing PkeRemote instances through the
        // three-argument readEntity rather than only create new ones.
        return true;
    }
    
}
