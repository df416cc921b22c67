package app.database.dao;

import com.zalnelia.brabetix.model.VoiceNote;

/**
 * Each a() call builds a new data source over "_voice_note", and every such data source shares
 * this one query object.
 */
public class VoiceNoteDataSourceFactory extends l.v.e.a<Integer, VoiceNote> {
    public final l.x.l_2 query;
    public final VoiceNoteDao database;

    public VoiceNoteDataSourceFactory(VoiceNoteDao database, l.x.l_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public l.v.e a() {
        return new VoiceNoteDataSource(this, database.db, query, false, "_voice_note");
    }
}
