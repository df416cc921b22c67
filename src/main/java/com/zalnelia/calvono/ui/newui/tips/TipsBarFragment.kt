/*
 * Shows one tip, picked by the tipId navigation argument, in a fragment that is its own coroutine
 * scope on the IO dispatcher. onActivityCreated injects the database, creates a view model scoped
 * to this fragment, gives it the trigger DAO as repository and only then starts loading the tip in
 * a coroutine. onDestroyView cancels those coroutines. The tip detail bottom sheets read this
 * fragment's view model to get the current tip.
 */
package com.zalnelia.calvono.ui.newui.tips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.ui.tips.TipsBarFragmentArgs
import app.ui.tips.LoadTipCoroutine
import app.ui.tips.TipsBarViewModel as TipsDetailViewModel
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.brabetix.local.BluDatabase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import app.ui.binding.TipItemBinding as FragmentTipsBarBinding

class TipsBarFragment : Fragment(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = coroutineScope + Dispatchers.IO

    /**
     * A SupervisorJob, so one failing child coroutine does not cancel the others or the job
     * itself.
     */
    private val coroutineScope: Job = SupervisorJob()

    lateinit var binder: FragmentTipsBarBinding

    @Inject
    lateinit var bluDatabase: BluDatabase

    private val viewModelDelegate = navArgs<TipsBarFragmentArgs>()
    lateinit var viewModel: TipsDetailViewModel

    val titleDelegate = lazy {
        viewModelDelegate.value.tipId
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireContext().run {
            // Injection has to come first, because bluDatabase is read just below to set the
            // repository.
            BluApp.getComponent(this).inject(this@TipsBarFragment)
        }
        viewModel = ViewModelProvider(this).get(TipsDetailViewModel::class.java)
        binder.state = viewModel
        viewModel.let {
            it.repository = bluDatabase.triggerDao()
        }
        // Runs on Dispatchers.IO through coroutineContext, after binder, viewModel and its
        // repository are all set.
        launch {
           loadTip()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binder = FragmentTipsBarBinding.inflate(inflater, container, false)
        return binder.root
    }

    override fun onDestroyView() {
        // Cancels only the children, so the job stays active and a later onActivityCreated can
        // launch again.
        coroutineScope.cancelChildren()
        super.onDestroyView()
    }
}

private suspend fun TipsBarFragment.loadTip() = LoadTipCoroutine(this).load()
