/*
 * Maps KyGsensorIomapBoardRelationInfo objects to the KY_GSENSOR_IOMAP_BOARD_RELATION_INFO table
 * using greenDAO, and the only mapped column is the String primary key. bindValues writes that key
 * to statement slot 1, and readEntity rebuilds an entity from cursor column offset+0, so each row
 * is seen only as its id.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyGsensorIomapBoardRelationInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_GSENSOR_IOMAP_BOARD_RELATION_INFO" (the table ships built in the database: no createTable).
 */
public class KyGsensorIomapBoardRelationInfoDao extends AbstractDao<KyGsensorIomapBoardRelationInfo, String> {

    public static final String TABLENAME = "KY_GSENSOR_IOMAP_BOARD_RELATION_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
    }

    public KyGsensorIomapBoardRelationInfoDao(DaoConfig config) {
        super(config);
    }

    public KyGsensorIomapBoardRelationInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyGsensorIomapBoardRelationInfo entity) {
        // A null id is skipped rather than bound, so clearing stale bindings is what leaves slot 1
        // NULL for an entity without an id.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyGsensorIomapBoardRelationInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this read work on a cursor where this table's columns do not start at
        // column 0, and a NULL key becomes a Java null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyGsensorIomapBoardRelationInfo readEntity(Cursor cursor, int offset) {
        KyGsensorIomapBoardRelationInfo entity = new KyGsensorIomapBoardRelationInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyGsensorIomapBoardRelationInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(KyGsensorIomapBoardRelationInfo entity, long rowId) {
        // The key is the id string the app supplies, so the SQLite rowId from the insert is
        // ignored and the entity's own id is kept.
        return entity.getId();
    }

    @Override
    public String getKey(KyGsensorIomapBoardRelationInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyGsensorIomapBoardRelationInfo entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
