package app.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;

import com.zalnelia.brabetix.model.VoiceNote;

import java.util.concurrent.Callable;

/**
 * Single-row lookup. Unlike SessionQuery, an empty result throws EmptyResultSetException instead
 * of returning null.
 */
public class VoiceNoteQuery implements Callable<VoiceNote> {
    public final VoiceNoteDao dao;
    public final l.x.l_2 statement;

    public VoiceNoteQuery(VoiceNoteDao voiceNoteDao, l.x.l_2 query) {
        this.dao = voiceNoteDao;
        this.statement = query;
    }

    @Override
    public VoiceNote call() {
        VoiceNote voiceNote = null;
        Cursor _cursor = l.x.x.b.a(this.dao.db, this.statement, false, null);
        try {
            int _cursorIndexOfFileName = l.u.y.g(_cursor, "fileName");
            int _cursorIndexOfLatitude = l.u.y.g(_cursor, "latitude");
            int _cursorIndexOfLongitude = l.u.y.g(_cursor, "longitude");
            int _cursorIndexOfTimeStamp = l.u.y.g(_cursor, "timeStamp");
            int _cursorIndexOfUserName = l.u.y.g(_cursor, "userName");
            int _cursorIndexOfEmail = l.u.y.g(_cursor, "email");
            int _cursorIndexOfIsDeleted = l.u.y.g(_cursor, "isDeleted");
            int _cursorIndexOfIsMuted = l.u.y.g(_cursor, "isMuted");
            int _cursorIndexOfId = l.u.y.g(_cursor, "id");
            if (_cursor.moveToFirst()) {
                String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                long _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                String _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                boolean _tmpIsMuted = false;
                // Both flags treat any non-zero integer as true, so 0 is the only false value.
                boolean _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
                if (_cursor.getInt(_cursorIndexOfIsMuted) != 0) {
                    _tmpIsMuted = true;
                }
                // Id is the last constructor argument and is read straight from the cursor.
                voiceNote = new VoiceNote(_tmpFileName, _tmpLatitude, _tmpLongitude, _tmpTimeStamp, _tmpUserName, _tmpEmail, _tmpIsDeleted, _tmpIsMuted, _cursor.getString(_cursorIndexOfId));
            }
            // The exception is only reached when no row exists. A found note returns before the
            // finally block closes the cursor.
            if (voiceNote != null) {
                return voiceNote;
            }
            throw new EmptyResultSetException("Query returned empty result set: " + this.statement.f);
        } finally {
            // This finally block only closes the cursor; O() on the statement is left to finalize
            // below.
            _cursor.close();
        }
    }

    // The query is released only when this callable is collected.
    @Override
    public void finalize() {
        this.statement.O();
    }
}
