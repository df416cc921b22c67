/*
 * Runs a prepared Room query against the voice-note DAO's database and maps the first row into a
 * VoiceNote, throwing EmptyResultSetException when there is none. Unlike the session queries, call
 * closes only the cursor; the statement is released in finalize, so call can run more than once on
 * the same instance.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import androidx.room.EmptyResultSetException;

import com.zalnelia.brabetix.model.VoiceNote;

import java.util.concurrent.Callable;

public class VoiceNoteQuery implements Callable<VoiceNote> {
    public final VoiceNoteDao dao;
    public final RoomSQLiteQuery statement;

    public VoiceNoteQuery(VoiceNoteDao voiceNoteDao, RoomSQLiteQuery query) {
        this.dao = voiceNoteDao;
        this.statement = query;
    }

    @Override
    public VoiceNote call() {
        VoiceNote voiceNote = null;
        // The DAO's db field supplies the database, so this query runs wherever the DAO's
        // statements run.
        Cursor _cursor = DBUtil.query(this.dao.db, this.statement, false, null);
        try {
            // All nine column indices are resolved by name first; getColumnIndexOrThrow throws if
            // any column is missing from the projection.
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
            int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Only the first row is read; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                long _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                String _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                boolean _tmpIsMuted = false;
                // Both flags treat any nonzero value as true, so 0 gives false and 1 gives true.
                boolean _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
                if (_cursor.getInt(_cursorIndexOfIsMuted) != 0) {
                    _tmpIsMuted = true;
                }
                voiceNote = new VoiceNote(_tmpFileName, _tmpLatitude, _tmpLongitude, _tmpTimeStamp, _tmpUserName, _tmpEmail, _tmpIsDeleted, _tmpIsMuted, _cursor.getString(_cursorIndexOfId));
            }
            if (voiceNote != null) {
                return voiceNote;
            }
            // An empty result becomes an exception carrying the SQL text, so this method never
            // returns null.
            throw new EmptyResultSetException("Query returned empty result set: " + this.statement.getSql());
        } finally {
            _cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.statement.release();
    }
}
