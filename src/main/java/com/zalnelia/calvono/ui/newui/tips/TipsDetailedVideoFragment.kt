/*
 * Plays a tip's video in a bottom sheet and lets the player move to a separate fullscreen dialog.
 * Like the other tip sheets, it copies the current tip from the TipsBarFragment's view model into
 * its own. It then ties the player view to the view lifecycle and builds one fullscreen Dialog.
 * That dialog's dismiss listener and the player's fullscreen listener share one holder for the
 * player view, and the listeners move the player between parents through reparentView.
 */
package com.zalnelia.calvono.ui.newui.tips

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.ui.tips.FullscreenCallback
import app.ui.tips.OnShowLogger
import app.ui.tips.PlayerDismissListener
import app.ui.tips.TipsBarViewModel as TipsDetailViewModel
import com.zalnelia.calvono.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.jvm.internal.Ref
import app.ui.binding.FragmentTipsVideoBinding

class TipsDetailedVideoFragment : BottomSheetDialogFragment() {


    lateinit var binder: FragmentTipsVideoBinding
    lateinit var viewModel: TipsDetailViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.viewModel = ViewModelProvider(this).get(TipsDetailViewModel::class.java)
        (parentFragmentManager.primaryNavigationFragment as TipsBarFragment).viewModel.currentTip.get()?.let(viewModel::showTip)

        binder.viewModel = viewModel
        // The player observes the view's lifecycle rather than the fragment's, so it follows the
        // view being destroyed even while the fragment instance lives on.
        viewLifecycleOwner.lifecycle.addObserver(binder.ytPlayer)

        // Shared with the dismiss and fullscreen listeners below.
        val youTubePlayerView = Ref.ObjectRef<YouTubePlayerView>()
        youTubePlayerView.element = binder.ytPlayer
        val dlg =
            Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
                setOnShowListener(OnShowLogger)
                setOnDismissListener(
                    PlayerDismissListener(
                        dialogFragment = this@TipsDetailedVideoFragment,
                        player = youTubePlayerView,
                        dialog = this
                    )
                )
            }

        binder.ytPlayer.addFullScreenListener(
            FullscreenCallback(
                dialogFragment = this@TipsDetailedVideoFragment,
                player = youTubePlayerView,
                dialog = dlg
            )
        )

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = FragmentTipsVideoBinding.inflate(inflater, container, false)

        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        // Moves the view from its current parent into newParent.
        @JvmStatic
        fun reparentView(
            tipsDetailedVideoFragment: TipsDetailedVideoFragment,
            view: View,
            newParent: ViewGroup
        ) {
            (view.parent as ViewGroup).removeView(view)
            // removeView has to come first, since addView throws IllegalStateException for a view
            // that still has a parent. The view's current parent must be a non-null ViewGroup, or
            // the cast throws.
            newParent.addView(view)
        }
    }

    // The player listeners call it on the fragment
    fun reparentView(view: View?, newParent: ViewGroup) = reparentView(this, view!!, newParent)
}

// The player listeners under the argument names this screen passes
private fun PlayerDismissListener(dialogFragment: TipsDetailedVideoFragment, player: Ref.ObjectRef<YouTubePlayerView>, dialog: Dialog) =
    app.ui.tips.PlayerDismissListener(dialogFragment, player, dialog)
/**
 * Like the PlayerDismissListener wrapper above, it fixes the argument names and types this screen
 * passes to the app.ui.tips class.
 */
private fun FullscreenCallback(dialogFragment: TipsDetailedVideoFragment, player: Ref.ObjectRef<YouTubePlayerView>, dialog: Dialog) =
    app.ui.tips.FullscreenCallback(dialogFragment, player, dialog)
