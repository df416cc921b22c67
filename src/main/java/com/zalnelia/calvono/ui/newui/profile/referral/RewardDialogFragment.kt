/*
 * Shows one reward as a dialog card. The reward comes from navigation arguments and the current
 * user from the injected UserRepository, and both go into a RewardDialogViewModel scoped to this
 * dialog. onCreateView inflates the binding and sets a minimum width. onActivityCreated runs after
 * it, then injects, fills the view model and binds it.
 */
package com.zalnelia.calvono.ui.newui.profile.referral

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.data.user.repo.UserRepository
import app.referral.reward.RewardDialogFragmentArgs
import app.referral.reward.RewardDialogViewModel
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.brabetix.model.profile.referral.Reward
import javax.inject.Inject
import kotlin.math.roundToInt
import com.zalnelia.calvono.databinding.DialogRewardCardBinding

class RewardDialogFragment : DialogFragment() {

    lateinit var binder: DialogRewardCardBinding

    lateinit var viewModel: RewardDialogViewModel

    @Inject
    lateinit var userData: UserRepository

    private val navArgs : RewardDialogFragmentArgs by navArgs()

    /**
     * Lazy, so the navigation arguments are read on first access in onActivityCreated, once the
     * arguments are attached.
     */
    private val reward: Reward? by lazy { navArgs.reward }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context: Context = requireContext()
        BluApp.getComponent(context).inject(this)
        // Scoped to this fragment rather than the activity, so each dialog instance gets its own
        // view model.
        viewModel = ViewModelProvider(this)[RewardDialogViewModel::class.java]
        viewModel.rewards.set(reward)
        // injection on the line above must happen first, because reading the unset lateinit
        // userData would throw.
        viewModel.user.set(userData.getCurrentUser())
        binder.viewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binder = DialogRewardCardBinding.inflate(inflater, container, false)

        // Uses 80% of the whole display's width in pixels, rounded; for example, 1080 px gives
        // 864.
        binder.root.minimumWidth = (Resources.getSystem().displayMetrics.widthPixels*0.80f).roundToInt()

        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
