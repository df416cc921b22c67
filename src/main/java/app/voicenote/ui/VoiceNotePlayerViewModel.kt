/*
 * Owns the voice note screen state. It builds the adapter with its own action handlers, exposes a
 * paged query of undeleted notes and runs at most one MediaPlayer. Mute and delete first clear the
 * swiped-active id, then hand the repository a task keyed by the note's file name. Play releases
 * any earlier player, marks the note as playing and prepares a new player. Completion releases the
 * player and clears the playing id.
 */
package app.voicenote.ui

import android.media.MediaPlayer
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.data.ResetBooleanQueryTask as DeleteVoiceNoteTask
import app.data.UpdateBooleanQueryTask as MuteVoiceNoteTask
import app.data.VoiceNoteRepository
import app.database.dao.VoiceNoteDao
import app.database.dao.VoiceNoteDataSourceFactory
import com.zalnelia.brabetix.model.VoiceNote
import timber.log.Timber

class VoiceNotePlayerViewModel(private val voiceNoteData: VoiceNoteRepository) : ViewModel() {
    val activeVoiceNote: ObservableField<String?> = ObservableField()
    val mediaPlayerActiveVoiceNote: ObservableField<String?> = ObservableField()
    val adapter =
        VoiceNoteAdapter(
            this::onDelete,
            this::onMute,
            this::onPlay,
            this::onPause,
            activeVoiceNote,
            mediaPlayerActiveVoiceNote
        )

    private fun onMute(voiceNote: VoiceNote?) {
        voiceNote?.let {
            activeVoiceNote.set(null)
            // The task receives the inverted current flag, so each call toggles the mute state.
            voiceNoteData.execute(MuteVoiceNoteTask(voiceNoteData, it.fileName, !it.isMuted))
        }
    }

    private fun onDelete(voiceNote: VoiceNote?) {
        voiceNote?.let {
            activeVoiceNote.set(null)
            voiceNoteData.execute(DeleteVoiceNoteTask(voiceNoteData, it.fileName, true))
        }
    }

    private var mediaPlayer: MediaPlayer? = null

    private fun onPlay(voiceNote: VoiceNote?) {
        voiceNote?.let {
            if (mediaPlayer != null) {
                releasePlayer()
            }
            mediaPlayerActiveVoiceNote.set(it.id)

            try {
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setOnErrorListener(onErrorListener)
                mediaPlayer?.setOnPreparedListener(onPreparedListener)
                mediaPlayer?.setOnCompletionListener(onCompletionListener)
                mediaPlayer?.setDataSource(it.fileName)
                mediaPlayer?.prepare()

            } catch (exception: Exception) {
                Timber.e(exception, "Unable to play voice note")
                // On any failure the playing id is cleared again, so no row stays marked as
                // playing.
                releasePlayer()
            }
        }
    }

    private fun onPause() {
        // Pausing keeps the player instance but clears the playing id, so no row shows as playing.
        mediaPlayer?.pause()
        mediaPlayerActiveVoiceNote.set(null)
    }

    fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayerActiveVoiceNote.set(null)
    }

    /**
     * Play the audio clip when the MediaPlayer preparation is finished.
     */
    private val onPreparedListener =
        MediaPlayer.OnPreparedListener { mediaPlayer -> mediaPlayer?.start() }
    /**
     * Returning false makes MediaPlayer go on to call the completion listener, which releases the
     * player after an error.
     */
    private val onErrorListener = MediaPlayer.OnErrorListener { mp, what, extra -> false }
    private val onCompletionListener = object : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            releasePlayer()
        }
    }

    /**
     * Pages hold 10 rows. Unmuted notes sort before muted ones, and each group runs oldest first
     * by timeStamp.
     */
    val voiceNotes: LiveData<PagedList<VoiceNote>> =
        VoiceNoteDataSourceFactory(
            voiceNoteData.dao as VoiceNoteDao,
            RoomSQLiteQuery.acquire(
                "SELECT * FROM _voice_note WHERE isDeleted=0 ORDER BY isMuted ASC, timeStamp ASC",
                0
            )
        ).toLiveData(
        10,
        null,
        null,
    )
}
