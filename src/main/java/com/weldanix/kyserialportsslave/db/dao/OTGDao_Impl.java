/*
 * Reads every row of ble_otg_device into a list of BleOTGDevice entities. getOTGDevices acquires a
 * pooled statement and runs it through Room. It resolves each column's index once, then walks the
 * cursor building one entity per row. It closes the cursor and releases the statement whether or
 * not an exception occurs. Nullable columns become Java nulls; the three primitive columns do not.
 * getRequiredConverters reports that no type converters are involved.
 */
package com.weldanix.kyserialportsslave.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.weldanix.kyserialportsslave.db.entidy.BleOTGDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OTGDao_Impl implements OTGDao {
    // The database every query runs against; set once by the constructor.
    private final RoomDatabase db;

    public OTGDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<BleOTGDevice> getOTGDevices() {
        // The query OTGDao declares: every row, newest update first.
        final String _sql = "SELECT * FROM ble_otg_device order by update_time desc";
        // The query has zero bind arguments. The statement comes from Room's shared pool and must
        // be released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's guard that throws if this is called while a suspending transaction is in
        // progress.
        db.assertNotSuspendingTransaction();
        // false means the cursor is not first copied into memory; null means no cancellation
        // signal is used.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indices are resolved once before the loop. Any column missing from the result
            // throws IllegalArgumentException, and the finally block still cleans up.
            // file_ble_data, file_address and ver map to the FileBleDatas, FileBleAddress and
            // Version values.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfBleType = CursorUtil.getColumnIndexOrThrow(_cursor, "ble_type");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfFileSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "file_suffix");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfFileBleDatas = CursorUtil.getColumnIndexOrThrow(_cursor, "file_ble_data");
            final int _cursorIndexOfFileBleAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "file_address");
            final int _cursorIndexOfFileBleWriteAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "file_write_address");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            // The list is sized from the row count up front; an empty table gives an empty list,
            // never null.
            final List<BleOTGDevice> _result = new ArrayList<BleOTGDevice>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BleOTGDevice _item;
                final String _tmpId;
                // SQL NULL becomes a Java null instead of going to getString.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final Long _tmpCreateTime;
                // A boxed Long keeps a NULL timestamp distinct from 0.
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                    _tmpCreateTime = null;
                } else {
                    _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                }
                final Long _tmpUpdateTime;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                    _tmpUpdateTime = null;
                } else {
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                }
                final int _tmpBleType;
                // ble_type, file_size and file_ble_data are read as primitives with no null
                // check, because the entity takes primitives for them.
                _tmpBleType = _cursor.getInt(_cursorIndexOfBleType);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpFileSuffix;
                if (_cursor.isNull(_cursorIndexOfFileSuffix)) {
                    _tmpFileSuffix = null;
                } else {
                    _tmpFileSuffix = _cursor.getString(_cursorIndexOfFileSuffix);
                }
                final int _tmpFileSize;
                _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
                final long _tmpFileBleDatas;
                // file_ble_data is read as a long, unlike file_size, which is read as an int.
                _tmpFileBleDatas = _cursor.getLong(_cursorIndexOfFileBleDatas);
                final String _tmpFileBleAddress;
                if (_cursor.isNull(_cursorIndexOfFileBleAddress)) {
                    _tmpFileBleAddress = null;
                } else {
                    _tmpFileBleAddress = _cursor.getString(_cursorIndexOfFileBleAddress);
                }
                final String _tmpFileBleWriteAddress;
                if (_cursor.isNull(_cursorIndexOfFileBleWriteAddress)) {
                    _tmpFileBleWriteAddress = null;
                } else {
                    _tmpFileBleWriteAddress = _cursor.getString(_cursorIndexOfFileBleWriteAddress);
                }
                final String _tmpVersion;
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                }
                final String _tmpRemark;
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                }
                // Arguments are positional and must match the entity constructor's order; swapping
                // two String columns here would still compile but store values in the wrong
                // fields.
                _item = new BleOTGDevice(_tmpId,_tmpCreateTime,_tmpUpdateTime,_tmpBleType,_tmpFileName,_tmpFileSuffix,_tmpFileSize,_tmpFileBleDatas,_tmpFileBleAddress,_tmpFileBleWriteAddress,_tmpVersion,_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs on success and on any exception, so the cursor is closed before the pooled
            // statement goes back.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // No converter classes are needed by this DAO, so an empty, immutable list is returned.
        return Collections.emptyList();
    }
}
