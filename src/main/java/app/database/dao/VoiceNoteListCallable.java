package app.database.dao;

import android.database.Cursor;

import com.zalnelia.brabetix.model.VoiceNote;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the query to a VoiceNote. query.O() is not called from call(); it is called
 * only from finalize().
 */
public class VoiceNoteListCallable implements Callable {
    public final l.x.l_2 query;
    public final VoiceNoteDao database;

    public VoiceNoteListCallable(VoiceNoteDao database, l.x.l_2 query) {
        this.database = database;
        this.query = query;
    }


    @Override
    public List<VoiceNote> call() {
        Cursor cursor = l.x.x.b.a(database.db, query, false, null);
        try {
            int fileNameIndex = l.u.y.g(cursor, "fileName");
            int latitudeIndex = l.u.y.g(cursor, "latitude");
            int longitudeIndex = l.u.y.g(cursor, "longitude");
            int timeStampIndex = l.u.y.g(cursor, "timeStamp");
            int userNameIndex = l.u.y.g(cursor, "userName");
            int emailIndex = l.u.y.g(cursor, "email");
            int isDeletedIndex = l.u.y.g(cursor, "isDeleted");
            int isMutedIndex = l.u.y.g(cursor, "isMuted");
            int idIndex = l.u.y.g(cursor, "id");

            // Sized from the row count. A query with no rows gives an empty list, never null.
            List<VoiceNote> res = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(fileNameIndex);
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                long timeStamp = cursor.getLong(timeStampIndex);
                String userName = cursor.getString(userNameIndex);
                String email = cursor.getString(emailIndex);
                // Flags are stored as integers, and any nonzero value, such as 2, reads as true.
                boolean isDeleted = cursor.getInt(isDeletedIndex) != 0;
                boolean isMuted = cursor.getInt(isMutedIndex) != 0;
                String id = cursor.getString(idIndex);
                VoiceNote voiceNote =
                        new VoiceNote(fileName, latitude, longitude, timeStamp, userName, email, isDeleted, isMuted, id);
                res.add(voiceNote);
            }
            return res;
        } finally {
            // Closed on every path, including when a getter or the VoiceNote constructor throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        query.O();
    }
}
