/*
 * Runs a Room query through the RoomDatabase held by VoiceNoteDao and maps every row to a
 * VoiceNote, returning the list in cursor order. All nine column indices are resolved by name
 * before iteration, so a missing column throws before any row is read. The cursor is closed in a
 * finally block, and the query is released only from finalize. The row mapping is the same as in
 * VoiceNoteDataSource.
 */
package app.database.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.VoiceNote;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable, so the List<VoiceNote> return type of call is seen only by code typed against this
 * class.
 */
public class VoiceNoteListCallable implements Callable {
    public final RoomSQLiteQuery query;
    /**
     * Despite its name, this field holds the VoiceNoteDao, and only its db field is used.
     */
    public final VoiceNoteDao database;

    public VoiceNoteListCallable(VoiceNoteDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }


    @Override
    public List<VoiceNote> call() {
        // Runs without copying the cursor into memory and without a cancellation signal.
        Cursor cursor = DBUtil.query(database.db, query, false, null);
        try {
            // If any of these lookups throws, the finally block below still closes the cursor.
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
            int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            int isMutedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMuted");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

            // Capacity comes from the cursor's row count; no rows yields an empty list, not null.
            List<VoiceNote> res = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(fileNameIndex);
                // Numeric fields are read as primitives with no isNull check, unlike the text
                // fields, which can come back as null.
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                long timeStamp = cursor.getLong(timeStampIndex);
                String userName = cursor.getString(userNameIndex);
                String email = cursor.getString(emailIndex);
                // Any non-zero stored integer maps to true, for example 2 becomes true, and 0
                // becomes false.
                boolean isDeleted = cursor.getInt(isDeletedIndex) != 0;
                boolean isMuted = cursor.getInt(isMutedIndex) != 0;
                String id = cursor.getString(idIndex);
                VoiceNote voiceNote =
                        new VoiceNote(fileName, latitude, longitude, timeStamp, userName, email, isDeleted, isMuted, id);
                res.add(voiceNote);
            }
            return res;
        } finally {
            // Only the cursor is closed here; the query stays held so call can run again on this
            // instance.
            cursor.close();
        }
    }

    /**
     * The query is released only when the garbage collector finalizes this callable.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
