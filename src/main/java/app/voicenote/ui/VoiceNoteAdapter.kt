/*
 * Shows a paged list of voice notes, each row backed by its own item view model. Every item model
 * gets the same two observable id fields and the same four action callbacks. Creating a holder
 * inflates the bound layout and wires a fresh item model. Binding pushes the position and the note
 * into that model. The holder's touch listener turns a leftward swipe into marking its note as the
 * active one, which every row can observe through the shared field.
 */
package app.voicenote.ui

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterVoiceNoteBinding
import com.zalnelia.brabetix.model.VoiceNote
import com.zalnelia.calvono.R
import timber.log.Timber

class VoiceNoteAdapter(
    private val _onDelete: (VoiceNote?) -> Unit,
    private val _onMute: (VoiceNote?) -> Unit,
    private val _onPlay: (VoiceNote?) -> Unit,
    private val _onPause: () -> Unit,
    private val activeVoiceNote: ObservableField<String?>,
    private val mediaPlayerActiveVoiceNote: ObservableField<String?>
) : PagedListAdapter<VoiceNote, RecyclerView.ViewHolder>(
    diffCallback
) {

    /**
     * Each holder gets its own item model once; a recycled holder keeps that model and only
     * receives new data in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        parent.context.run {
            VoiceNoteViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.adapter_voice_note,
                    parent,
                    false,
                    null
                ) as AdapterVoiceNoteBinding,
                VoiceNoteItemViewModel(
                    activeVoiceNote,
                    mediaPlayerActiveVoiceNote,
                    _onDelete,
                    _onMute,
                    _onPlay,
                    _onPause
                )
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders come only from onCreateViewHolder, so this cast always sees a
        // VoiceNoteViewHolder.
        val voiceNoteHolder: VoiceNoteViewHolder = holder as VoiceNoteViewHolder
        Timber.d("onBindViewHolder ${position} : " + voiceNoteHolder.adapterPosition)
        val voiceNoteStore = voiceNoteHolder.viewModel.voiceNoteStore
        // Only notify observers when the stored position actually changes
        if (position != voiceNoteStore.get()) {
            voiceNoteStore.set(position)
        }
        // getItem can return null for a placeholder that is not loaded yet, and that null is
        // stored as is.
        voiceNoteHolder.viewModel.voiceNotes.set(getItem(position))
    }


    class VoiceNoteViewHolder(
        binding: AdapterVoiceNoteBinding,
        val viewModel: VoiceNoteItemViewModel
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Measured in the same pixel units as MotionEvent.x.
         */
        private val swipeThreshold = 30
        /**
         * Kept between events so the UP or CANCEL handler can compare against where the gesture
         * began.
         */
        private var touchDownX: Float = 0F
        private var touchUpX: Float = 0F
        private val root: View = binding.root
        private val actionsLayout: LinearLayout = binding.llActions
        private val playerCard: CardView = binding.cvPlayer

        init {
            binding.setPlayerState(viewModel)
            root.setOnTouchListener(TouchListenerAdapter { view: View, event: MotionEvent ->
                if (playerCard.x + playerCard.width + 100 < root.width) {
                    actionsLayout.visibility = View.VISIBLE
                } else {
                    actionsLayout.visibility = View.GONE
                }
                Timber.d(
                    "setOnTouchListener:" + (layoutPosition
                            .toString()) + " " + actionsLayout.x + " " +
                            (playerCard.x + playerCard.width) + " " + event.x + " " + root.x +
                            " " +
                            root.width
                )
                // Only down, up and cancel change swipe state; other actions just refresh the row
                // visibility above.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownX = event.x
                    }
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        touchUpX = event.x
                        // A down at 500 and an up at 460 give 40, which exceeds 30, so this note
                        // becomes active. A short or rightward swipe clears the active note for
                        // all rows. CANCEL is judged the same way.
                        if (touchDownX - touchUpX > swipeThreshold) {
                            viewModel.activeVoiceNote.set(viewModel.voiceNotes.get()?.id)
                        } else {
                            viewModel.activeVoiceNote.set(null)
                        }
                    }
                }
                // Consuming every event keeps the root receiving the rest of the gesture through
                // UP or CANCEL.
                true
            })
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<VoiceNote>() {
            override fun areContentsTheSame(oldItem: VoiceNote, newItem: VoiceNote) =
                oldItem == newItem

            // The file name is the identity key, so a note whose other fields change counts as the
            // same row with new contents.
            override fun areItemsTheSame(oldItem: VoiceNote, newItem: VoiceNote) =
                oldItem.fileName == newItem.fileName

        }
    }
}
