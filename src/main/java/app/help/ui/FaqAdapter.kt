/*
 * Binds FAQ entries to rows that each hold an embedded player which can be moved into a fullscreen
 * dialog. Every bind builds a new dialog and a shared ref that starts at the row's player. It
 * attaches a dismiss listener and a fullscreen listener that both read and update that ref.
 * Entering fullscreen moves the player into the dialog. Exiting or dismissing moves it back into
 * the row's container.
 */
package app.help.ui

import androidx.databinding.ViewDataBinding
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AdapterFaqItemBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.Faq
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.jvm.internal.Ref
import timber.log.Timber

class FaqAdapter : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
    val items = arrayListOf<Faq>()

    class FaqViewHolder(val binder: AdapterFaqItemBinding, val viewModel: FaqViewModel) :
        RecyclerView.ViewHolder(binder.root) {
        // The fullscreen listener added by the latest bind, removed before the next bind adds one.
        var fullScreenListener: PlayerReadyListener? = null

        init {
            binder.setViewModel(viewModel)
        }
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        Timber.d("onBindViewHolder $position")
        holder.viewModel.faqs.set(items[position])
        // Shared mutable holder, so the enter, exit and dismiss handlers all see the player view
        // last moved.
        val fullScreenView = Ref.ObjectRef<YouTubePlayerView>()
        fullScreenView.element = holder.binder.ytPlayer

        // A fresh dialog per bind means a recycled holder never reuses a dialog tied to an earlier
        // item.
        val fullScreenDialog =
            Dialog(holder.binder.root.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        fullScreenDialog.setOnShowListener(LogShowListener)

        fullScreenDialog.setOnDismissListener(DialogDismissListener(this, fullScreenView, fullScreenDialog, holder))

        holder.fullScreenListener?.let { holder.binder.playerView.removeFullScreenListener(it) }
        val fullScreenListener = PlayerReadyListener(this, holder, fullScreenView, fullScreenDialog)
        holder.fullScreenListener = fullScreenListener
        holder.binder.playerView.addFullScreenListener(fullScreenListener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: AdapterFaqItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.adapter_faq_item, parent, false)
        val viewModel = FaqViewModel()
        return FaqViewHolder(binding, viewModel)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        // Moves the player view from its current parent into newParent.
        fun reparentView(adapter: FaqAdapter, playerView: View, newParent: ViewGroup) {
            (playerView.parent as ViewGroup).removeView(playerView)
            // Removing first is required because addView throws if the view still has a parent.
            // The cast above also throws when playerView has no parent, so only attached views may
            // be passed.
            newParent.addView(playerView)
        }
    }
}
