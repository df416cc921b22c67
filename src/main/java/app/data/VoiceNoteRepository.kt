package app.data

import app.database.dao.VoiceNoteTimestamp
import app.feature.device.AppExecutors
import timber.log.Timber

class VoiceNoteRepository(
    val dao: VoiceNoteTimestamp,
    val executors: AppExecutors
    ) {

    /**
     * A failure to submit is only logged, so the task may silently never run.
     */
    fun execute(task: Runnable){
        try{
            executors.diskExecutor.execute(task)
        }catch (e: Exception){
            e.printStackTrace()
            Timber.d("ERROR -> "+e.message)
        }
    }

    fun findWhereFileNameEqual(fileName: String) = io.reactivex.Single.fromCallable(app.database.dao.VoiceNoteQuery(dao as app.database.dao.VoiceNoteDao, androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM _voice_note WHERE fileName = ?", 1).also { it.bindString(1, fileName) }))

    companion object{
        var instance: VoiceNoteRepository? = null
    }
}
