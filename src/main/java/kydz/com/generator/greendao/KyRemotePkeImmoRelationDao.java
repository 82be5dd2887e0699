/*
 * Stores and loads KyRemotePkeImmoRelation objects in KY_REMOTE_PKE_IMMO_RELATION through
 * greenDAO's AbstractDao. Each row links a remote code to a pke and an immo interior name, each
 * with a version string, and holds creation and update times. Six String columns are bound as
 * text, and the two java.util.Date fields go in as epoch milliseconds in integer columns and come
 * back as new Date objects. bindValues fills parameters 1 to 8, and readEntity reads the cursor
 * columns offset to offset + 7 in the same order. The key is the caller-set String id.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyRemotePkeImmoRelation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_REMOTE_PKE_IMMO_RELATION" (the table ships built in the database: no createTable).
 */
public class KyRemotePkeImmoRelationDao extends AbstractDao<KyRemotePkeImmoRelation, String> {

    public static final String TABLENAME = "KY_REMOTE_PKE_IMMO_RELATION";

    /**
     * CreateTime and UpdateTime are declared as Date, but the column holds a long of milliseconds,
     * which is why bindValues and readEntity convert them.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property RemoteCode = new Property(1, String.class, "remoteCode", false, "REMOTE_CODE");
        public final static Property PkeInteriorName = new Property(2, String.class, "pkeInteriorName", false, "PKE_INTERIOR_NAME");
        public final static Property ImmoInteriorName = new Property(3, String.class, "immoInteriorName", false, "IMMO_INTERIOR_NAME");
        public final static Property PkeVersion = new Property(4, String.class, "pkeVersion", false, "PKE_VERSION");
        public final static Property ImmoVersion = new Property(5, String.class, "immoVersion", false, "IMMO_VERSION");
        public final static Property CreateTime = new Property(6, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public KyRemotePkeImmoRelationDao(DaoConfig config) {
        super(config);
    }

    public KyRemotePkeImmoRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyRemotePkeImmoRelation entity) {
        // Clearing lets every null field, including a null Date, stay SQL NULL instead of keeping
        // a value left over from the last use of the statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String remoteCode = entity.getRemoteCode();
        if (remoteCode != null) {
            stmt.bindString(2, remoteCode);
        }

        String pkeInteriorName = entity.getPkeInteriorName();
        if (pkeInteriorName != null) {
            stmt.bindString(3, pkeInteriorName);
        }

        String immoInteriorName = entity.getImmoInteriorName();
        if (immoInteriorName != null) {
            stmt.bindString(4, immoInteriorName);
        }

        String pkeVersion = entity.getPkeVersion();
        if (pkeVersion != null) {
            stmt.bindString(5, pkeVersion);
        }

        String immoVersion = entity.getImmoVersion();
        if (immoVersion != null) {
            stmt.bindString(6, immoVersion);
        }

        // Date.getTime() stores milliseconds since 1970-01-01T00:00:00Z, so a Date 1.5 seconds
        // after that instant is stored as 1500; the time zone is not stored.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime.getTime());
        }

        // updateTime is bound the same way; this DAO never fills it in itself, so it holds
        // whatever the entity carries.
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyRemotePkeImmoRelation entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String remoteCode = entity.getRemoteCode();
        if (remoteCode != null) {
            stmt.bindString(2, remoteCode);
        }

        String pkeInteriorName = entity.getPkeInteriorName();
        if (pkeInteriorName != null) {
            stmt.bindString(3, pkeInteriorName);
        }

        String immoInteriorName = entity.getImmoInteriorName();
        if (immoInteriorName != null) {
            stmt.bindString(4, immoInteriorName);
        }

        String pkeVersion = entity.getPkeVersion();
        if (pkeVersion != null) {
            stmt.bindString(5, pkeVersion);
        }

        String immoVersion = entity.getImmoVersion();
        if (immoVersion != null) {
            stmt.bindString(6, immoVersion);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime.getTime());
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id is the first column of this entity's block; offset moves that block when the
        // cursor also carries other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyRemotePkeImmoRelation readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; the two Date arguments rebuild a Date from the stored
        // milliseconds, so a stored 1500 becomes a Date 1.5 seconds after the epoch, while a NULL
        // becomes null rather than the epoch.
        KyRemotePkeImmoRelation entity = new KyRemotePkeImmoRelation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remoteCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pkeInteriorName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // immoInteriorName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pkeVersion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // immoVersion
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createTime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyRemotePkeImmoRelation entity, int offset) {
        // Every setter is called, so a column that is NULL in the database clears the field on the
        // existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRemoteCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPkeInteriorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImmoInteriorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPkeVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImmoVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A new Date is built from the stored milliseconds each time, so the entity does not share
        // a Date instance with earlier reads.
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
    }

    @Override
    protected final String updateKeyAfterInsert(KyRemotePkeImmoRelation entity, long rowId) {
        // The key is the id supplied before the insert, so rowId is not needed.
        return entity.getId();
    }

    @Override
    public String getKey(KyRemotePkeImmoRelation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyRemotePkeImmoRelation entity) {
        // Requires a non-null entity; getKey is the null-tolerant variant.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
