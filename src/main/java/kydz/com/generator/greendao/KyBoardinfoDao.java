/*
 * Maps KyBoardinfo objects to and from rows of KY_BOARDINFO through greenDAO's AbstractDao, keyed
 * by a String id. Writes go through bindValues, which fills statement slots 1 to 4 in Properties
 * ordinal order. Reads go through readKey and the two readEntity methods, which take columns
 * offset+0 through offset+3. The ordinal, the bind index and the cursor column must stay aligned
 * whenever a column is added or moved.
 */
package kydz.com.generator.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.kydzremotegenerator.entity.KyBoardinfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KY_BOARDINFO" (the table ships built in the database: no createTable).
 */
public class KyBoardinfoDao extends AbstractDao<KyBoardinfo, String> {

    public static final String TABLENAME = "KY_BOARDINFO";

    /**
     * Each Property's first argument is its ordinal. It is the cursor column relative to offset
     * and one less than the bind index, so BoardId at ordinal 1 is bound at slot 2 and read at
     * offset+1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "Id");
        public final static Property BoardId = new Property(1, int.class, "boardId", false, "BOARD_ID");
        public final static Property IsSupportMany = new Property(2, int.class, "isSupportMany", false, "IS_SUPPORT_MANY");
        public final static Property IsSBoard = new Property(3, int.class, "isSBoard", false, "IS_SBOARD");
    }

    public KyBoardinfoDao(DaoConfig config) {
        super(config);
    }

    public KyBoardinfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KyBoardinfo entity) {
        // Clearing first matters because a null id is skipped rather than bound, so a reused
        // statement would otherwise keep the previous entity's id in slot 1.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The three int fields are primitives and are always bound, so this DAO never writes NULL
        // to these columns.
        stmt.bindLong(2, entity.getBoardId());
        stmt.bindLong(3, entity.getIsSupportMany());
        stmt.bindLong(4, entity.getIsSBoard());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KyBoardinfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getBoardId());
        stmt.bindLong(3, entity.getIsSupportMany());
        stmt.bindLong(4, entity.getIsSBoard());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KyBoardinfo readEntity(Cursor cursor, int offset) {
        // Cursor columns are read by position, not by name, so the query must list the columns in
        // Properties order starting at offset.
        KyBoardinfo entity = new KyBoardinfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // boardId
            cursor.getInt(offset + 2), // isSupportMany
            cursor.getInt(offset + 3) // isSBoard
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KyBoardinfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBoardId(cursor.getInt(offset + 1));
        entity.setIsSupportMany(cursor.getInt(offset + 2));
        entity.setIsSBoard(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(KyBoardinfo entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(KyBoardinfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KyBoardinfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
