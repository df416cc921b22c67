/*
 * Paging factory that builds a new VoiceNoteDataSource over one shared query whenever the Paging
 * library requests a source, using the Room database held by VoiceNoteDao.
 */
package app.database.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import com.zalnelia.brabetix.model.VoiceNote;

public class VoiceNoteDataSourceFactory extends DataSource.Factory<Integer, VoiceNote> {
    public final RoomSQLiteQuery query;
    public final VoiceNoteDao database;

    public VoiceNoteDataSourceFactory(VoiceNoteDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public DataSource create() {
        // _voice_note is the table whose changes invalidate each created source; false loads pages
        // outside a transaction.
        return new VoiceNoteDataSource(this, database.db, query, false, "_voice_note");
    }
}
