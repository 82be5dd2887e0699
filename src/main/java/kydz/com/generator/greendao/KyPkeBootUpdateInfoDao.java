/*
 * Maps KyPkeBootUpdateInfo objects to KY_PKE_BOOT_UPDATE_INFO through greenDAO, with the String
 * primary key as the single mapped column. Writing binds that id to slot 1. Reading returns it
 * from cursor column offset+0, either as a new entity or by overwriting an existing one.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyPkeBootUpdateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_PKE_BOOT_UPDATE_INFO" (the table ships built in the database: no createTable).
 */
public class KyPkeBootUpdateInfoDao extends AbstractDao<KyPkeBootUpdateInfo, String> {

    public static final String TABLENAME = "KY_PKE_BOOT_UPDATE_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
    }

    public KyPkeBootUpdateInfoDao(DaoConfig config) {
        super(config);
    }

    public KyPkeBootUpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyPkeBootUpdateInfo entity) {
        // A null id is skipped, so clearing bindings first is what leaves slot 1 NULL instead of
        // holding an id from an earlier bind.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyPkeBootUpdateInfo entity) {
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
    public KyPkeBootUpdateInfo readEntity(Cursor cursor, int offset) {
        // A NULL in the key column becomes a null id rather than a string.
        KyPkeBootUpdateInfo entity = new KyPkeBootUpdateInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyPkeBootUpdateInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(KyPkeBootUpdateInfo entity, long rowId) {
        // The key is the id the app sets, so the rowId passed in is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(KyPkeBootUpdateInfo entity) {
        // getKey returns null for a null entity, whereas hasKey below calls getId directly and
        // needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyPkeBootUpdateInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
