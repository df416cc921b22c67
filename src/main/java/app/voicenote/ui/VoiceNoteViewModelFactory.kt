/*
 * Creates VoiceNotePlayerViewModel instances. Each create call first injects the repository from
 * the application's dependency component, because the lateinit field must be set before it is
 * read. The cast ignores the requested class.
 */
package app.voicenote.ui

import android.content.Context
import app.data.VoiceNoteRepository
import app.di.injector.inject
import com.zalnelia.calvono.BluApp
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VoiceNoteViewModelFactory(private val applicationContext: Context) : ViewModelProvider.Factory {

    @Inject
    lateinit var voiceNoteData: VoiceNoteRepository

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        applicationContext.let {
            BluApp.getComponent(it).inject(this)
        }
        return VoiceNotePlayerViewModel(voiceNoteData) as T
    }
}
