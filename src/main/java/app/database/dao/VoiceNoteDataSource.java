package app.database.dao;

import android.database.Cursor;

import com.zalnelia.brabetix.model.VoiceNote;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps voice note rows for the superclass. The column mapping is the same as in
 * VoiceNoteListCallable, so a column change must be made in both.
 */
public class VoiceNoteDataSource extends l.x.w.a<VoiceNote> {

    /**
     * The factory argument is not stored. Only db, the query, the flag and the table names reach
     * the superclass.
     */
    public VoiceNoteDataSource(VoiceNoteDataSourceFactory voiceNoteDataSourceFactory, l.x.j_2 db, l.x.l_2 sqLiteQuery, boolean inTransaction, String... tableNames) {
        super(db, sqLiteQuery, inTransaction, tableNames);
    }
    
    @Override
    public List<VoiceNote> i(Cursor cursor) {
        int fileNameIndex = l.u.y.g(cursor, "fileName");
        int latitudeIndex = l.u.y.g(cursor, "latitude");
        int longitudeIndex = l.u.y.g(cursor, "longitude");
        int timeStampIndex = l.u.y.g(cursor, "timeStamp");
        int userNameIndex = l.u.y.g(cursor, "userName");
        int emailIndex = l.u.y.g(cursor, "email");
        int isDeletedIndex = l.u.y.g(cursor, "isDeleted");
        int isMutedIndex = l.u.y.g(cursor, "isMuted");
        int idIndex = l.u.y.g(cursor, "id");

        List<VoiceNote> res = new ArrayList(cursor.getCount());
        // Reads from the cursor's current position onward.
        while (cursor.moveToNext()) {
            String fileName = cursor.getString(fileNameIndex);
            double latitude = cursor.getDouble(latitudeIndex);
            double longitude = cursor.getDouble(longitudeIndex);
            long timeStamp = cursor.getLong(timeStampIndex);
            String userName = cursor.getString(userNameIndex);
            String email = cursor.getString(emailIndex);
            // Any nonzero stored value reads as true.
            boolean isDeleted = cursor.getInt(isDeletedIndex) != 0;
            boolean isMuted = cursor.getInt(isMutedIndex) != 0;
            String id = cursor.getString(idIndex);
            VoiceNote voiceNote =
                    new VoiceNote(fileName, latitude, longitude, timeStamp, userName, email, isDeleted, isMuted, id);
            res.add(voiceNote);
        }
        return res;
    }
}
