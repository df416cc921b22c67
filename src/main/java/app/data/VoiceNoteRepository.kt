package app.data

import app.database.dao.VoiceNoteTimestamp as AbstractVoiceNoteDao
import app.feature.device.AppExecutors
import timber.log.Timber

class VoiceNoteRepository(
    val dao: AbstractVoiceNoteDao,
    val executors: AppExecutors
    ) {
    // The DI modules pass a trailing null, as the decompiled calls of the private constructor did.
    constructor(dao: AbstractVoiceNoteDao, executors: AppExecutors, marker: Any?) : this(dao, executors)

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
        @JvmField var INSTANCE: VoiceNoteRepository? = null
        var instance: VoiceNoteRepository? get() = INSTANCE; set(value) { INSTANCE = value }
    }
}
