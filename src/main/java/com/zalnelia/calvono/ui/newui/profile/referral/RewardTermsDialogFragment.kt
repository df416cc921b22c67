/*
 * Shows the referral reward terms in a dialog whose cancelability and terms flag both come from
 * the referralEnrolled navigation argument. onCreate sets isCancelable from it, onCreateView
 * inflates the binding and widens its root, and onActivityCreated then writes the same flag into
 * the activity-scoped view model and binds it, relying on the binding already existing.
 */
package com.zalnelia.calvono.ui.newui.profile.referral

import androidx.databinding.ObservableBoolean
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.referral.reward.ReferralActions
import app.referral.reward.ReferralViewModel
import app.referral.reward.RewardTermsDialogFragmentArgs
import com.zalnelia.calvono.R
import kotlin.math.roundToInt
import app.ui.binding.CardButtonsBinding as DialogRewardTermsBinding

class RewardTermsDialogFragment : DialogFragment() {

    private val viewModelDelegate = navArgs<RewardTermsDialogFragmentArgs>()

    /**
     * Read from the navigation arguments once and reused by onCreate and onActivityCreated, so
     * both get the same value.
     */
    private val cancelableDelegate = lazy {
        viewModelDelegate.value.referralEnrolled
    }

    lateinit var binder: DialogRewardTermsBinding
    lateinit var viewModel: ReferralActions
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so other screens of that activity get this same instance with
        // the flag set here.
        viewModel = ViewModelProvider(requireActivity()).get(ReferralViewModel::class.java)
        viewModel.termsState.value = cancelableDelegate.value
        binder.model = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isCancelable = cancelableDelegate.value
        this.isCancelable = isCancelable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binder = DialogRewardTermsBinding.inflate(inflater, container, false)
        // The dialog takes 80% of the screen width.
        binder.root.apply {
            // Uses the whole display's width, not the window's: a 1080 px wide screen gives a
            // minimum width of 864 px.
            minimumWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.80f).roundToInt()
        }
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

// The terms flag written as a value, as this screen does
private var ObservableBoolean.value: Boolean get() = get(); set(value) = set(value)
