/*
 * Inserts one VoiceNote through the VoiceNoteDao's insert adapter, inside a transaction that
 * commits only when the insert returns normally; repository.dao must be a VoiceNoteDao, or the
 * cast throws.
 */
package app.data

import com.zalnelia.brabetix.model.VoiceNote
import app.database.dao.VoiceNoteDao

class VoiceNoteInsertTask(val repository: VoiceNoteRepository,  val note: VoiceNote) : Runnable{

    override fun run() {
        val dao = repository.dao as VoiceNoteDao
        // Room rejects this call on the main thread.
        dao.db.assertNotMainThread()
        dao.db.beginTransaction()
        try {
            dao.insertionAdapter.insert(note)
            dao.db.setTransactionSuccessful()
        } finally {
            dao.db.endTransaction()
        }
    }

}

private val VoiceNoteDao.insertionAdapter get() = insertAdapter
