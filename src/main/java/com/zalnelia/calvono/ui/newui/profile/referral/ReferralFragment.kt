/*
 * Shows the referral screen: a toolbar, the user's referral code and a paged list of rewards.
 * onActivityCreated injects the user repository, gets a ReferralViewModel from the activity's
 * ViewModelStore through ReferralViewModelFactory and binds it. It must run after onCreateView has
 * set binder. If the "referral_enrolled" preference is false or absent, it also navigates to the
 * reward terms. Each page list from the view model goes into the view model's adapter. The
 * fragment is its own CoroutineScope on the main dispatcher under a SupervisorJob.
 */
package com.zalnelia.calvono.ui.newui.profile.referral

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import app.data.user.repo.UserRepository
import app.prefs.UserPropertyStore
import androidx.recyclerview.widget.RecyclerView
import app.prefs.UserPropertyStore.UserProperty.ReferralCodeProperty
import app.referral.reward.BackPressListener
import app.referral.reward.ReferralToRewardTermsAction
import app.referral.reward.ReferralViewModel
import app.referral.reward.ReferralViewModelFactory
import app.referral.reward.RewardItemDecoration
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.brabetix.model.profile.referral.Reward
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import com.zalnelia.calvono.databinding.FragmentReferralBinding
import com.zalnelia.calvono.R

class ReferralFragment : Fragment(), CoroutineScope {

    @Inject
    lateinit var userData: UserRepository

    lateinit var binder: FragmentReferralBinding

    private val scope = SupervisorJob()

    lateinit var viewModel: ReferralViewModel

    private val rewardsObserver = Observer<PagedList<Reward>> {
        viewModel.rewardAdapter.submitList(it)
        // busy follows the adapter's itemCount as read right after submitList, so an empty list
        // gives false.
        viewModel.busy.set(viewModel.rewardAdapter.itemCount > 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context: Context = requireContext()
        BluApp.getComponent(context).inject(this)
        val vmf = ReferralViewModelFactory(userData)
        // The view model is scoped to the activity, so any other fragment of that activity that
        // asks for ReferralViewModel with this store gets the same instance.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, vmf).get(ReferralViewModel::class.java)
        binder.viewModel = viewModel

        val appCompatActivity = requireActivity() as? AppCompatActivity
        appCompatActivity?.setSupportActionBar(binder.toolbar)
        appCompatActivity?.supportActionBar?.setDisplayShowTitleEnabled(false)
        appCompatActivity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binder.toolbar.apply {
            setNavigationOnClickListener(BackPressListener(this@ReferralFragment))
        }

        // Open the reward terms if the user has not enrolled yet
        userData.propertyStore.sharedPreferences.getBoolean("referral_enrolled", false).let {
            if (!it) {
                // The remaining setup below still runs after this navigation call.
                findNavController().navigate(ReferralToRewardTermsAction(false))
            }
        }

        viewModel.rewards.observe(viewLifecycleOwner, rewardsObserver)
        // The decoration comes from the lazy property, so one instance per fragment is reused each
        // time a new view is set up.
        binder.rvContainer.addItemDecoration(adapterLazy)
        binder.rvContainer.adapter = viewModel.rewardAdapter

        // Set Referral Code
        userData.propertyStore.getString(ReferralCodeProperty.instance).let {
            val referralCode = viewModel.referralCode
            // A null code leaves the field untouched, and !== is an identity check, so set is
            // skipped only when the field already holds that same String object.
            if (it != null && it !== referralCode.get()) {
                referralCode.set(it)
            }
        }
    }

    /**
     * Built on first use, which happens in onActivityCreated after the fragment is attached.
     */
    private val adapterLazy by lazy {  RewardItemDecoration(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binder = FragmentReferralBinding.inflate(inflater, container, false)

        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Under SupervisorJob, a failing child coroutine does not cancel its siblings, and children
     * run on Dispatchers.Main unless they choose another dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.plus(Dispatchers.Main)
}

// The reward list as this screen names it
private val FragmentReferralBinding.rvContainer get() = root.findViewById<RecyclerView>(R.id.rvContainer)!!
/**
 * Reads the repository's sessionHelper as the property store used above.
 */
private val UserRepository.propertyStore get() = sessionHelper
private fun UserPropertyStore.getString(property: UserPropertyStore.UserProperty<String?>) = getStringProperty(property)
