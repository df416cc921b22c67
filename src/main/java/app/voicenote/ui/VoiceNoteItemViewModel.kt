package app.voicenote.ui

import com.zalnelia.brabetix.model.VoiceNote
import l.l.l_2
import l.l.m_2
import l.q.b0

/**
 * One per row holder. The two id holders and callbacks come from the adapter, while voiceNotes and
 * voiceNoteStore belong to this row.
 */
class VoiceNoteItemViewModel(
    val activeVoiceNote: l_2<String?>,
    val mediaPlayerActiveVoiceNote: l_2<String?>,
    val _onDelete: (VoiceNote?) -> Unit,
    val _onMute: (VoiceNote?) -> Unit,
    val _onPlay: (VoiceNote?) -> Unit,
    val _onPause: () -> Unit
) : b0() {
    val voiceNotes = l_2<VoiceNote?>()
    val voiceNoteStore = m_2()
}
