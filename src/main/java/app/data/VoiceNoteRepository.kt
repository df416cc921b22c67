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

    companion object{
        var instance: VoiceNoteRepository? = null
    }
}
