/*
 * Converts between KY_REMOTE_BOARD_RELATION rows and KyRemoteBoardRelation objects for greenDAO's
 * AbstractDao. Each row holds a String id, a remote code, an int board id and a blob of write
 * data. bindValues sends these four fields to statement parameters 1 to 4, and the readEntity
 * methods take them back from the cursor columns offset to offset + 3. The key is the caller-set
 * id.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyRemoteBoardRelation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_REMOTE_BOARD_RELATION" (the table ships built in the database: no createTable).
 */
public class KyRemoteBoardRelationDao extends AbstractDao<KyRemoteBoardRelation, String> {

    public static final String TABLENAME = "KY_REMOTE_BOARD_RELATION";

    /**
     * Ordinal order is the column contract shared by bindValues and readEntity: with offset 0,
     * boardId is cursor column 2 and bind parameter 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property RemoteCode = new Property(1, String.class, "remoteCode", false, "REMOTE_CODE");
        public final static Property BoardId = new Property(2, int.class, "boardId", false, "BOARD_ID");
        public final static Property WriteDatas = new Property(3, byte[].class, "writeDatas", false, "WRITE_DATAS");
    }

    public KyRemoteBoardRelationDao(DaoConfig config) {
        super(config);
    }

    public KyRemoteBoardRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyRemoteBoardRelation entity) {
        // Parameters skipped below stay NULL only because bindings are cleared first; without
        // this, a null remoteCode would reuse the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String remoteCode = entity.getRemoteCode();
        if (remoteCode != null) {
            stmt.bindString(2, remoteCode);
        }
        // boardId is a primitive int, so it is bound even when it is 0.
        stmt.bindLong(3, entity.getBoardId());

        byte[] writeDatas = entity.getWriteDatas();
        if (writeDatas != null) {
            // writeDatas is stored as raw bytes; only a null array leaves the column NULL.
            stmt.bindBlob(4, writeDatas);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyRemoteBoardRelation entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String remoteCode = entity.getRemoteCode();
        if (remoteCode != null) {
            stmt.bindString(2, remoteCode);
        }
        stmt.bindLong(3, entity.getBoardId());

        byte[] writeDatas = entity.getWriteDatas();
        if (writeDatas != null) {
            stmt.bindBlob(4, writeDatas);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyRemoteBoardRelation readEntity(Cursor cursor, int offset) {
        // A NULL BOARD_ID reads back as 0 from getInt; remoteCode and writeDatas keep null.
        KyRemoteBoardRelation entity = new KyRemoteBoardRelation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remoteCode
            cursor.getInt(offset + 2), // boardId
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3) // writeDatas
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyRemoteBoardRelation entity, int offset) {
        // Sets all four fields on an existing entity, so a refresh replaces every value, including
        // setting fields back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRemoteCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoardId(cursor.getInt(offset + 2));
        entity.setWriteDatas(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(KyRemoteBoardRelation entity, long rowId) {
        // The id is already on the entity before the insert, so the SQLite rowId is not used as
        // the key.
        return entity.getId();
    }

    @Override
    public String getKey(KyRemoteBoardRelation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyRemoteBoardRelation entity) {
        // There is no null check on entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
