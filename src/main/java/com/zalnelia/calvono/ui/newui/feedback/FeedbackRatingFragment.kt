/*
 * Runs the feedback rating screen. It injects user, session and database objects, passes some of
 * them into the activity-scoped FeedbackViewModel, starts the feedback load and keeps the view
 * model's distance in step with the session's total distance. Coroutines run on Dispatchers.IO
 * under a SupervisorJob the fragment owns, and their children are cancelled when the view is
 * destroyed. On each start the fragment pops navigation back to the suggestions screen unless
 * pairing is current.
 */
package com.zalnelia.calvono.ui.newui.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.feedback.FeedbackRatingFragmentArgs as FeedbackRatingArgs
import app.feedback.FeedbackViewModel
import app.repo.BluSessionData
import app.repo.user.UserData
import app.feedback.loadFeedbackCoroutine
import app.ui.binding.FragmentFeedbackRatingBinding
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.local.BluDatabase
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import timber.log.Timber

class FeedbackRatingFragment : Fragment(), CoroutineScope {


    @Inject lateinit var userdata: UserData

    @Inject lateinit var bluSessionData: BluSessionData

    @Inject lateinit var bluDatabase: BluDatabase


    lateinit var binder: FragmentFeedbackRatingBinding

    lateinit var viewModel: FeedbackViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection has to come first, because the lateinit fields are read a few lines below and
        // would throw if they were unset.
        BluApp.getComponent(
            requireContext()
        ).inject(this)
        viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)

        binder.viewModel = viewModel


        // These are placed on the view model before the loader is launched.
        viewModel.userLiveData.set(userdata.currentUser)
        viewModel.triggerCache = bluDatabase.triggerDao()


        // This runs on the IO dispatcher because of the coroutineContext defined below.
        launch { LoadFeedbackCoroutine(this@FeedbackRatingFragment) }

        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again on the next onActivityCreated.
        bluSessionData.totalDistance.observe(viewLifecycleOwner, distanceObserver)


    }

    private val lazyViewModel: FeedbackRatingArgs by navArgs()

    val lazyTitle: Lazy<String?> = lazy {
        lazyViewModel.fdbkId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = DataBindingUtil.inflate<FragmentFeedbackRatingBinding>(
            inflater,
            R.layout.fragment_feedback_rating, container, false
        )
        return binder.root
    }

    override fun onDestroyView() {
        // Only the children are cancelled, not the job itself, so the scope stays usable for a
        // later launch if the view is created again.
        job.cancelChildren()
        super.onDestroyView()
    }

    val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun onStart() {
        super.onStart()
        val curId = requireActivity().findNavController(
            R.id.fragContainer
        ).currentDestination?.id


        // Go back to the suggestions screen unless pairing is being shown
        if(curId != R.id.pairingFragment) {
            val navController = findNavController()
            // With inclusive set to false, the suggestions destination stays on top. If it is not
            // on the back stack, nothing is popped.
            navController.popBackStack(R.id.dashSuggestionFragment, false)

        }
    }

    private val distanceObserver: Observer<Long> = Observer {
        Timber.d("dayRideStatsDistanceObserver: $it")
        // A null distance is stored as 0.
        viewModel.distance = it ?: 0L
    }

}

// The feedback loader as this screen starts it
private suspend fun LoadFeedbackCoroutine(fragment: FeedbackRatingFragment) = fragment.loadFeedbackCoroutine()
