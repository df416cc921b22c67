/*
 * Binds one FAQ card to a FaqViewModel. It shows the question and answer text, hides the video
 * card when the Faq has no YouTube id, and toggles the answer panel on tap. Changes set bits in
 * mDirtyFlags: a new view model, a faqs field change or invalidateAll, each followed by a rebind
 * request. executeBindings copies and clears the flags under a lock, then refreshes only the parts
 * those bits cover.
 */
package app.ui.binding

import android.animation.ObjectAnimator
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

import app.feature.setupYouTubePlayer
import app.help.ui.FaqViewModel

import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.Faq
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.util.Objects

/**
 * Slots 0 to 2 are bound directly here and slots 3 to 9 go to the parent constructor. Slots 5 to 9
 * are filled from the view-id table in the companion.
 */
class FaqItemBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : AbstractVideoCardBinding(bindingComponent, root, 1, bindings[8] as CardView?, bindings[3] as CardView?, bindings[9] as ImageView?, bindings[5] as LinearLayout?, bindings[7] as LinearLayout?, bindings[6] as View?, bindings[4] as YouTubePlayerView?) {
    /**
     * Bit 1 marks a faqs field change, bit 2 a new view model and bit 4 a full invalidation;
     * executeBindings tests them with masks 7 and 6.
     */
    private var mDirtyFlags: Long = -1L
    private val mboundView0: CardView
    private val mboundView1: TextView
    private val mboundView2: TextView
    private var mViewModelToggleListener: ToggleClickListenerImpl? = null
    private val cvVideoContainer get() = cardView
    private var mViewModel: FaqViewModel?
        get() = viewModel
        set(value) { viewModel = value }

    init {
        cvVideoContainer.setTag(null)
        mboundView0 = bindings[0] as CardView
        mboundView0.setTag(null)
        mboundView1 = bindings[1] as TextView
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as TextView
        mboundView2.setTag(null)
        playerView.setTag(null)
        root.setTag(R.id.dataBinding, this)
        synchronized(this) {
            // Bit 4 alone is enough to run every branch of executeBindings on the first pass.
            mDirtyFlags = 4
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        when (i) {
            // Local field 0 is the faqs ObservableField registered in executeBindings; other ids
            // are not handled.
            0 -> return onChangeViewModelFaqs(obj as ObservableField<Faq>?, i2)
            else -> return false
        }
    }

    /**
     * Only property id 0, the whole-field change that ObservableField.set sends, marks the text
     * dirty and reports the change as handled.
     */
    private fun onChangeViewModelFaqs(modelFaqs: ObservableField<Faq>?, i: Int): Boolean {
        when (i) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    override fun setViewModel(viewModel2: FaqViewModel?) {
        mViewModel = viewModel2
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        // Id 5 is the variable id that setVariable maps to the view model.
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        var toggleListener: ToggleClickListenerImpl? = null
        var query: String? = null
        var response: String? = null
        var youtubeVideoId: String? = null
        var videoVisibility = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        val faqViewModel: FaqViewModel? = mViewModel

        // Mask 7 covers all three bits. For example, a faqs change alone (1) still re-reads the
        // Faq but fails mask 6, so it keeps the old listener.
        if (dirtyFlags and 7L != 0L) {
            val modelFaqs: ObservableField<Faq>? = faqViewModel?.faqs
            updateRegistration(0, modelFaqs)
            val faq: Faq? = modelFaqs?.get()
            if (faq != null) {
                query = faq.query
                response = faq.response
                youtubeVideoId = faq.youtubeVideoId
            }
            val hasNoVideo = youtubeVideoId == null
            dirtyFlags = if (hasNoVideo) dirtyFlags or 16L else dirtyFlags or 8L

            if (hasNoVideo) {
                // When an id is present, videoVisibility keeps its default 0, which is
                // View.VISIBLE.
                videoVisibility = View.GONE
            }
            // the click listener is only rebound when the view model changed
            if (dirtyFlags and 6L != 0L && faqViewModel != null) {
                var listener = mViewModelToggleListener
                if (listener == null) {
                    listener = ToggleClickListenerImpl()
                    mViewModelToggleListener = listener
                }
                listener.value = faqViewModel
                toggleListener = listener
            }
        }
        if (dirtyFlags and 7L != 0L) {
            this.cvVideoContainer.setVisibility(videoVisibility)
            TextViewBindingAdapter.setText(this.mboundView1, query)
            TextViewBindingAdapter.setText(this.mboundView2, response)
            setupYouTubePlayer(playerView, youtubeVideoId)
        }
        // After a new view model (2) or an invalidation (4) the card's click listener is reset, to
        // null if no view model is set.
        if (dirtyFlags and 6L != 0L) {
            this.mboundView0.setOnClickListener(toggleListener)
        }
    }

    class ToggleClickListenerImpl : View.OnClickListener {
        var value: FaqViewModel? = null

        override fun onClick(view: View) {
            // This throws before the try when no view model was bound, so the catch below does not
            // cover it.
            Objects.requireNonNull(value)
            try {
                // The transition starts on the window's root view so any layout change it causes
                // is animated.
                val viewChild = view.rootView as ViewGroup

                val transition: Transition = AutoTransition()
                transition.setInterpolator(AccelerateDecelerateInterpolator())
                transition.setDuration(160)
                TransitionManager.beginDelayedTransition(viewChild, transition)

                val v1 = view.findViewById<LinearLayout>(R.id.llResponse) ?: return
                // When collapsed, the arrow rotates to 90° and the answer shows; when expanded, it
                // rotates to 270° and the answer hides. INVISIBLE is left as it is.
                if (v1.visibility == View.GONE) {
                    val anim = ObjectAnimator.ofFloat(view.findViewById<View>(R.id.vDirection), View.ROTATION, 90f)
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.duration = 200
                    anim.start()
                    view.findViewById<LinearLayout>(R.id.llResponse).visibility = View.VISIBLE
                } else if (v1.visibility == View.VISIBLE) {
                    val anim = ObjectAnimator.ofFloat(view.findViewById<View>(R.id.vDirection), View.ROTATION, 270f)
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.duration = 200
                    anim.start()
                    view.findViewById<LinearLayout>(R.id.llResponse).visibility = View.GONE
                }
            } catch (e: Exception) {
                return
            }
        }
    }

    companion object {
        /**
         * Maps child view ids to binding slots so mapBindings can place those views in the array.
         */
        private val s_FaqItemBindings: SparseIntArray = SparseIntArray()

        init {
            s_FaqItemBindings.put(R.id.llQuery, 5)
            s_FaqItemBindings.put(R.id.vDirection, 6)
            s_FaqItemBindings.put(R.id.llResponse, 7)
            s_FaqItemBindings.put(R.id.cvImgContainer, 8)
            s_FaqItemBindings.put(R.id.ivContainer, 9)
        }
    }

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, s_FaqItemBindings))

    /**
     * Overwrites the flags with 4, which passes both masks and forces a full rebind.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4
        }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 5) {
            setViewModel(variable as FaqViewModel?)
            return true
        }
        return false
    }
}
