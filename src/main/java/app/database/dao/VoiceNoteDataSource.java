/*
 * Supplies VoiceNote pages to the Paging library on top of Room's LimitOffsetDataSource. The base
 * class runs the query one LIMIT/OFFSET page at a time and hands each cursor to convertRows, which
 * resolves nine columns by name and builds one VoiceNote per row in cursor order. The mapping
 * matches VoiceNoteListCallable, so the two must change together if the voice note columns change.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import com.zalnelia.brabetix.model.VoiceNote;

import java.util.ArrayList;
import java.util.List;

public class VoiceNoteDataSource extends LimitOffsetDataSource<VoiceNote> {

    /**
     * inTransaction and tableNames are forwarded to the base class; the listed tables are the ones
     * whose changes invalidate this source.
     */
    public VoiceNoteDataSource(VoiceNoteDataSourceFactory voiceNoteDataSourceFactory, RoomDatabase db, RoomSQLiteQuery sqLiteQuery, boolean inTransaction, String... tableNames) {
        super(db, sqLiteQuery, inTransaction, tableNames);
    }
    
    @Override
    public List<VoiceNote> convertRows(Cursor cursor) {
        // Resolved once for each page; a missing column makes getColumnIndexOrThrow throw and
        // fails the page load.
        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
        int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
        int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
        int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
        int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
        int isDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
        int isMutedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMuted");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

        // Sized to the page's row count; an empty page gives an empty list.
        List<VoiceNote> res = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            String fileName = cursor.getString(fileNameIndex);
            // Coordinates and the timestamp are read as primitives without an isNull check.
            double latitude = cursor.getDouble(latitudeIndex);
            double longitude = cursor.getDouble(longitudeIndex);
            long timeStamp = cursor.getLong(timeStampIndex);
            String userName = cursor.getString(userNameIndex);
            String email = cursor.getString(emailIndex);
            // Flags are stored as integers, and any non-zero value counts as true, so 2 maps to
            // true just as 1 does.
            boolean isDeleted = cursor.getInt(isDeletedIndex) != 0;
            boolean isMuted = cursor.getInt(isMutedIndex) != 0;
            // The id is read as text, and getString gives null for a NULL column.
            String id = cursor.getString(idIndex);
            VoiceNote voiceNote =
                    new VoiceNote(fileName, latitude, longitude, timeStamp, userName, email, isDeleted, isMuted, id);
            res.add(voiceNote);
        }
        return res;
    }
}
