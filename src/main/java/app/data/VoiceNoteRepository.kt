package app.data

import app.database.dao.AbstractVoiceNoteDao
import app.feature.device.AppExecutors

class VoiceNoteRepository private constructor(
    val dao: AbstractVoiceNoteDao,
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
            u.a.a.d.b("ERROR -> "+e.message)
        }
    }

    companion object{
        var instance: VoiceNoteRepository? = null
    }
}
