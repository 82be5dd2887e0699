/*
 * Maps KyGsensorIomapConfigInfo objects onto KY_GSENSOR_IOMAP_CONFIG_INFO through greenDAO,
 * handling only the String id column that is also the primary key. Inserts and updates bind it in
 * slot 1. Reads take it from column offset+0, either into a new entity or into an existing one.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyGsensorIomapConfigInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_GSENSOR_IOMAP_CONFIG_INFO" (the table ships built in the database: no createTable).
 */
public class KyGsensorIomapConfigInfoDao extends AbstractDao<KyGsensorIomapConfigInfo, String> {

    public static final String TABLENAME = "KY_GSENSOR_IOMAP_CONFIG_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
    }

    public KyGsensorIomapConfigInfoDao(DaoConfig config) {
        super(config);
    }

    public KyGsensorIomapConfigInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyGsensorIomapConfigInfo entity) {
        // Clearing bindings before the null check keeps an earlier entity's id from staying in
        // slot 1 when this entity's id is null.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyGsensorIomapConfigInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyGsensorIomapConfigInfo readEntity(Cursor cursor, int offset) {
        KyGsensorIomapConfigInfo entity = new KyGsensorIomapConfigInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // id
        );
        return entity;
    }

    /**
     * This overload refills an entity the caller supplies instead of building a new one, which
     * greenDAO does when refreshing an entity because isEntityUpdateable returns true.
     */
    @Override
    public void readEntity(Cursor cursor, KyGsensorIomapConfigInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(KyGsensorIomapConfigInfo entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(KyGsensorIomapConfigInfo entity) {
        // A null entity yields a null key here instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyGsensorIomapConfigInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write cursor values back into existing entity objects
        // through the three-argument readEntity.
        return true;
    }
}
