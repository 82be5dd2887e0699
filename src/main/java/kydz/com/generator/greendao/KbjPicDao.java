/*
 * Maps KbjPic objects to rows of the KBJ_PIC table and back for greenDAO. Writing goes through
 * bindValues, which fills statement parameters 1 to 10 in the column order fixed by Properties.
 * Reading goes through readKey and the readEntity methods, which take the same ten columns from a
 * cursor starting at a caller-given offset. The nullable id and dates travel as SQL NULL, and
 * dates are stored as epoch milliseconds. After an insert, the new row id is written back into the
 * entity as its key.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KbjPic;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KBJ_PIC".
*/
public class KbjPicDao extends AbstractDao<KbjPic, Long> {

    public static final String TABLENAME = "KBJ_PIC";

    /**
     * Properties of entity KbjPic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which fixes both its statement parameter
         * (ordinal plus one) and its cursor column (offset plus ordinal). Only Id is marked as
         * primary key, and its boxed Long type lets an unsaved entity have no key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property PicVer = new Property(1, int.class, "picVer", false, "PIC_VER");
        public final static Property Pic1Ver = new Property(2, int.class, "pic1Ver", false, "PIC1_VER");
        public final static Property Pic2Ver = new Property(3, int.class, "pic2Ver", false, "PIC2_VER");
        public final static Property Pic3Ver = new Property(4, int.class, "pic3Ver", false, "PIC3_VER");
        public final static Property Pic4Ver = new Property(5, int.class, "pic4Ver", false, "PIC4_VER");
        public final static Property Pic5Ver = new Property(6, int.class, "pic5Ver", false, "PIC5_VER");
        public final static Property CreateTime = new Property(7, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property IsDelete = new Property(9, int.class, "isDelete", false, "IS_DELETE");
    }


    /**
     * Builds the DAO with no owning session; DaoSession uses the two-argument form below so the
     * DAO is tied to that session.
     */
    public KbjPicDao(DaoConfig config) {
        super(config);
    }
    
    public KbjPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Two overloads bind identical values: this one for greenDAO's DatabaseStatement wrapper and
     * the next for Android's SQLiteStatement. Any column change must be made in both, matching
     * Properties and readEntity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KbjPic entity) {
        // Cleared first so that a null id or date leaves its parameter unbound, which SQLite
        // treats as NULL. Without this, a reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, ID is written as NULL, and the row id SQLite reports is later
            // copied back by updateKeyAfterInsert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPicVer());
        stmt.bindLong(3, entity.getPic1Ver());
        stmt.bindLong(4, entity.getPic2Ver());
        stmt.bindLong(5, entity.getPic3Ver());
        stmt.bindLong(6, entity.getPic4Ver());
        stmt.bindLong(7, entity.getPic5Ver());
 
        // A Date is stored as milliseconds since the epoch; for example, new Date(1000) binds
        // 1000, and readEntity rebuilds the Date from that number.
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
        // isDelete is a primitive int, so unlike id and the dates it is bound on every write, zero
        // included.
        stmt.bindLong(10, entity.getIsDelete());
    }

    /**
     * Same bindings as the overload above, parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KbjPic entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPicVer());
        stmt.bindLong(3, entity.getPic1Ver());
        stmt.bindLong(4, entity.getPic2Ver());
        stmt.bindLong(5, entity.getPic3Ver());
        stmt.bindLong(6, entity.getPic4Ver());
        stmt.bindLong(7, entity.getPic5Ver());
 
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
        stmt.bindLong(10, entity.getIsDelete());
    }

    /**
     * Reads only the key column at offset, turning SQL NULL into a null Long so an unsaved row has
     * no key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new KbjPic from ten consecutive columns starting at offset. For example, with
     * offset 3 the id comes from column 3 and isDelete from column 12. A NULL id or date becomes
     * null, while the int columns are read directly with getInt.
     */
    @Override
    public KbjPic readEntity(Cursor cursor, int offset) {
        KbjPic entity = new KbjPic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // picVer
            cursor.getInt(offset + 2), // pic1Ver
            cursor.getInt(offset + 3), // pic2Ver
            cursor.getInt(offset + 4), // pic3Ver
            cursor.getInt(offset + 5), // pic4Ver
            cursor.getInt(offset + 6), // pic5Ver
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createTime
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // updateTime
            cursor.getInt(offset + 9) // isDelete
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity using the same column layout as the other
     * readEntity, so greenDAO can refresh an object in place instead of building a new one.
     */
    @Override
    public void readEntity(Cursor cursor, KbjPic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicVer(cursor.getInt(offset + 1));
        entity.setPic1Ver(cursor.getInt(offset + 2));
        entity.setPic2Ver(cursor.getInt(offset + 3));
        entity.setPic3Ver(cursor.getInt(offset + 4));
        entity.setPic4Ver(cursor.getInt(offset + 5));
        entity.setPic5Ver(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setIsDelete(cursor.getInt(offset + 9));
     }
    
    /**
     * Copies the row id from the insert into the entity. For example, an insert yielding row 42
     * sets id to 42 and returns 42, the key under which the entity is then cached.
     */
    @Override
    protected final Long updateKeyAfterInsert(KbjPic entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of dereferencing it.
     */
    @Override
    public Long getKey(KbjPic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity; an entity whose id is still null counts as not yet stored.
     */
    @Override
    public boolean hasKey(KbjPic entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true reports that KbjPic objects may be modified in place, which matches the
     * in-place readEntity above.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
