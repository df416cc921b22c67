package app.manual.wizard

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.zalnelia.calvono.databinding.FragmentManualWizardBinding
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.UserManual
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/***********************************************************************************************
 * Displays User Manuals in a simple wizard-like format.
 */
class ManualWizardFragment : DialogFragment() {

    //********************************************************************************************
    // Properties

    /**
     * The binder holding the UI views.
     */
    internal lateinit var binder: FragmentManualWizardBinding

    /**
     * The View Mode instance used to hold UI related data.
     */
    private lateinit var viewModel: ManualWizardViewModel

    //********************************************************************************************
    // Overridden Methods

    /**
     * A callback method used to initialize the App Fragment's required objects.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the model outlives configuration changes such as rotation.
        viewModel = ViewModelProvider(this).get(ManualWizardViewModel::class.java)
        binder.viewModel = viewModel

        arguments?.getBoolean("full_screen")
        // A missing or wrongly typed argument gives null, leaving the steps list and manual field
        // unset.
        val manual = arguments?.getSerializable("manual") as? UserManual
        manual?.instructions?.let {
            binder.rvContainer.adapter = viewModel.stepsAdapter
            // Items are replaced whole, so the full list is redrawn.
            viewModel.stepsAdapter.items = it
            viewModel.stepsAdapter.notifyDataSetChanged()

            // The manual is stored only when it has instructions.
            viewModel.manualLiveData.set(manual)
        }

        // This ties the player to the view's lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(binder.ytPlayer)

        // Both listeners share this reference, so each moves whichever player view the other last
        // found.
        val playerRef = Ref.ObjectRef<YouTubePlayerView>()
        playerRef.element = binder.ytPlayer

        // One title-less full-screen dialog is built per activity creation and reused on every
        // full-screen entry.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setOnShowListener(DialogShowLogger)
        dialog.setOnDismissListener(PlayerDismissListener(this, playerRef, dialog))
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            // The dismiss listener would run after the fragment is detached, so it is dropped first.
            if (event == Lifecycle.Event.ON_DESTROY) dialog.run { setOnDismissListener(null); dismiss() }
        })

        val playerFullScreenListener = FullscreenListener(this, playerRef, dialog)
        binder.playerView.addFullScreenListener(playerFullScreenListener)

        binder.iconView.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Inflates the layout and sizes it to most of the screen width.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = FragmentManualWizardBinding.inflate(layoutInflater, container, false)
        // Width is 90% of the system display width, so 1080 px gives 972.
        binder.root.minimumWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.9f).roundToInt()
        return binder.root
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Moves the view from its current parent into the given container.
     */
    internal fun moveView(view: View, container: ViewGroup) {
        (view.parent as ViewGroup).run {
            // The view must have a parent, or the cast throws; it must also be removed first,
            // since addView rejects a view that still has one.
            removeView(view)
        }
        container.addView(view)
    }

    //********************************************************************************************
    // Companion Object

    // a companion object required to create a new instance of the ManualWizardFragment class.
    companion object {

        //****************************************************************************************
        // Companion Object Methods

        /**
         * A simple factory method used to create instances of the ManualWizardFragment.
         * @return An instance of this class.
         */
        @JvmStatic
        fun newInstance(fullScreen: Boolean, manual: UserManual?) =
            ManualWizardFragment().apply {
                // These keys must match the ones read in onActivityCreated.
                arguments = Bundle().apply {
                    putBoolean("full_screen", fullScreen)
                    putSerializable("manual", manual)
                }
            }
    }
}
