/*
 * Runnable that runs the VoiceNoteDao's updateDeletedStatement, with flag bound as 1 or 0 at
 * position 1 and key at position 2, inside one transaction.
 */
package app.data

import app.database.dao.VoiceNoteDao

class ResetBooleanQueryTask(val repository: VoiceNoteRepository, val key: String, val flag: Boolean) : Runnable{

    override fun run() {
        val dao = repository.dao as VoiceNoteDao
        val flagValue = if (flag) 1 else 0
        // Room rejects this call on the main thread, so the task has to run on a background
        // executor such as VoiceNoteRepository.execute.
        dao.db.assertNotMainThread()
        val statement = dao.resetStatement.acquire()
        statement.bindLong(1, flagValue.toLong())
        if (key == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, key)
        }
        dao.db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            dao.db.setTransactionSuccessful()
        } finally {
            // This finally block runs even when the update throws, so the transaction ends
            // uncommitted and the shared statement is released for the next acquire.
            dao.db.endTransaction()
            dao.resetStatement.release(statement)
        }
    }
}

private val VoiceNoteDao.resetStatement get() = updateDeletedStatement
