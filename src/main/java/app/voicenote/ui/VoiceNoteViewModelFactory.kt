package app.voicenote.ui

import android.content.Context
import app.data.VoiceNoteRepository
import com.zalnelia.calvono.BluApp
import javax.inject.Inject
import l.q.b0
import l.q.c0

class VoiceNoteViewModelFactory(private val applicationContext: Context) : c0.b {

    @Inject
    lateinit var voiceNoteData: VoiceNoteRepository

    @Suppress("UNCHECKED_CAST")
    override fun <T : b0?> a(modelClass: Class<T>): T {
        applicationContext.let {
            // Injection runs on every call, filling voiceNoteData before it is read. The result is
            // always VoiceNotePlayerViewModel, whatever modelClass asks for.
            BluApp.getComponent(it).inject(this)
        }
        return VoiceNotePlayerViewModel(voiceNoteData) as T
    }
}
