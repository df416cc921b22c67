/*
 * Holds the state of one list row. It carries the shared active-id fields and action callbacks
 * from the player view model, plus the note and the adapter position bound into this row.
 */
package app.voicenote.ui

import com.zalnelia.brabetix.model.VoiceNote
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel

class VoiceNoteItemViewModel(
    val activeVoiceNote: ObservableField<String?>,
    val mediaPlayerActiveVoiceNote: ObservableField<String?>,
    val _onDelete: (VoiceNote?) -> Unit,
    val _onMute: (VoiceNote?) -> Unit,
    val _onPlay: (VoiceNote?) -> Unit,
    val _onPause: () -> Unit
) : ViewModel() {
    val voiceNotes = ObservableField<VoiceNote?>()
    val voiceNoteStore = ObservableInt()
}
