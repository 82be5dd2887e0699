/*
 * Maps Brand objects to rows of the BRAND table through greenDAO, with seven nullable columns and
 * no primary key, so the key type is Void. On write, the framework calls one of the two bindValues
 * overloads to fill an insert or update statement, using parameters 1 to 7 in Properties order; on
 * read it calls readEntity with a cursor and a column offset. The key hooks return null or false,
 * so the DAO has no key to track for any entity.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.Brand;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BRAND".
*/
public class BrandDao extends AbstractDao<Brand, Void> {

    /**
     * Table name the framework uses when building SQL for this DAO.
     */
    public static final String TABLENAME = "BRAND";

    /**
     * Properties of entity Brand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property EnName = new Property(0, String.class, "enName", false, "EN_NAME");
        public final static Property CnName = new Property(1, String.class, "cnName", false, "CN_NAME");
        public final static Property PicData = new Property(2, byte[].class, "picData", false, "PIC_DATA");
        public final static Property EnPic = new Property(3, byte[].class, "enPic", false, "EN_PIC");
        public final static Property Area = new Property(4, String.class, "area", false, "AREA");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, String.class, "updateTime", false, "UPDATE_TIME");
    }


    public BrandDao(DaoConfig config) {
        super(config);
    }
    
    public BrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Brand entity) {
        // Statements are reused, so bindings are cleared first; a null field is simply not bound,
        // which leaves that parameter NULL instead of the previous entity's value. For example, a
        // Brand with enName "A" and area null binds "A" at 1 and leaves 5 NULL.
        stmt.clearBindings();
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(1, enName);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(2, cnName);
        }
 
        byte[] picData = entity.getPicData();
        if (picData != null) {
            stmt.bindBlob(3, picData);
        }
 
        byte[] enPic = entity.getEnPic();
        if (enPic != null) {
            stmt.bindBlob(4, enPic);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(5, area);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Brand entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // stay in step whenever a column is added or reordered.
        stmt.clearBindings();
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(1, enName);
        }
 
        String cnName = entity.getCnName();
        if (cnName != null) {
            stmt.bindString(2, cnName);
        }
 
        byte[] picData = entity.getPicData();
        if (picData != null) {
            stmt.bindBlob(3, picData);
        }
 
        byte[] enPic = entity.getEnPic();
        if (enPic != null) {
            stmt.bindBlob(4, enPic);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(5, area);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Brand readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and the isNull checks turn SQL NULL into
        // Java null rather than calling getString or getBlob on it; with offset 3, cnName is read
        // from cursor column 4.
        Brand entity = new Brand(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // enName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cnName
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // picData
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // enPic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // area
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Brand entity, int offset) {
        // Refills an existing Brand in place using the same column layout as the constructor path
        // above.
        entity.setEnName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCnName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setEnPic(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setArea(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Brand entity, long rowId) {
        // With no key field, the SQLite rowId from the insert is not stored on the entity.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Brand entity) {
        return null;
    }

    @Override
    public boolean hasKey(Brand entity) {
        // False for every entity, matching the null returned by getKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
