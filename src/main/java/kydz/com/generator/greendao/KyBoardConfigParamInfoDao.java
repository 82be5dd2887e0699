/*
 * Maps KyBoardConfigParamInfo objects to and from one seven-column table keyed by a String id.
 * Writes go through bindValues, which fills an insert or update statement column by column. Reads
 * go through readKey and both readEntity methods, which take the same columns from a cursor
 * starting at an offset. Every method relies on one column order, the ordinals in Properties, so
 * adding or moving a column means changing all of them together. The key always comes from the
 * entity itself, never from the row id of the insert.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyBoardConfigParamInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_BOARD_CONFIG_PARAM_INFO" (the table ships built in the database: no createTable).
 */
public class KyBoardConfigParamInfoDao extends AbstractDao<KyBoardConfigParamInfo, String> {

    public static final String TABLENAME = "KY_BOARD_CONFIG_PARAM_INFO";

    /**
     * The ordinal is the column's position after the cursor offset, and ordinal plus one is its
     * statement binding index. The last argument is the SQL column name.
     */
    public static class Properties {
        /**
         * The only primary key. It is a String, so greenDAO does not use the SQLite row id as the
         * key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property ConfigParam = new Property(1, byte[].class, "configParam", false, "CONFIG_PARAM");
        public final static Property RelationBoardid = new Property(2, String.class, "relationBoardid", false, "RELATION_BOARDID");
        public final static Property ConfigPresskeyDatas = new Property(3, String.class, "configPresskeyDatas", false, "CONFIG_PRESSKEY_DATAS");
        public final static Property PicId = new Property(4, int.class, "picId", false, "PIC_ID");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, String.class, "updateTime", false, "UPDATE_TIME");
    }

    public KyBoardConfigParamInfoDao(DaoConfig config) {
        super(config);
    }

    public KyBoardConfigParamInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Used when writing through greenDAO's Database wrapper. The SQLiteStatement overload below
     * must bind exactly the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KyBoardConfigParamInfo entity) {
        // Statements are reused across rows. Without clearing, a null field would keep the
        // previous row's value instead of being written as NULL.
        stmt.clearBindings();

        // Binding indexes start at 1 while ordinals start at 0, so Id (ordinal 0) binds at 1 and
        // updateTime (ordinal 6) at 7.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        byte[] configParam = entity.getConfigParam();
        if (configParam != null) {
            stmt.bindBlob(2, configParam);
        }

        String relationBoardid = entity.getRelationBoardid();
        if (relationBoardid != null) {
            stmt.bindString(3, relationBoardid);
        }

        String configPresskeyDatas = entity.getConfigPresskeyDatas();
        if (configPresskeyDatas != null) {
            stmt.bindString(4, configPresskeyDatas);
        }
        // picId is a primitive int, so it is always bound and is never written as NULL; 0 is
        // stored as 0.
        stmt.bindLong(5, entity.getPicId());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    /**
     * Used on the raw SQLiteStatement path, with the same indexes and null handling as the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KyBoardConfigParamInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        byte[] configParam = entity.getConfigParam();
        if (configParam != null) {
            stmt.bindBlob(2, configParam);
        }

        String relationBoardid = entity.getRelationBoardid();
        if (relationBoardid != null) {
            stmt.bindString(3, relationBoardid);
        }

        String configPresskeyDatas = entity.getConfigPresskeyDatas();
        if (configPresskeyDatas != null) {
            stmt.bindString(4, configPresskeyDatas);
        }
        stmt.bindLong(5, entity.getPicId());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    /**
     * The offset lets the row start at any column of a wider cursor; the key sits at offset + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyBoardConfigParamInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals: with offset 3, id is read from column 3 and
        // configParam from column 4. picId has no isNull check because its field cannot hold null.
        KyBoardConfigParamInfo entity = new KyBoardConfigParamInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // configParam
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // relationBoardid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // configPresskeyDatas
            cursor.getInt(offset + 4), // picId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyBoardConfigParamInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConfigParam(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setRelationBoardid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfigPresskeyDatas(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull check here, since a primitive int cannot hold null.
        entity.setPicId(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * The rowId SQLite assigns is ignored; the key stays the id the entity already carried.
     */
    @Override
    protected final String updateKeyAfterInsert(KyBoardConfigParamInfo entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(KyBoardConfigParamInfo entity) {
        // Tolerates a null entity and returns null, unlike hasKey below.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyBoardConfigParamInfo entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refresh existing instances in place through the three-argument
        // readEntity.
        return true;
    }
}
