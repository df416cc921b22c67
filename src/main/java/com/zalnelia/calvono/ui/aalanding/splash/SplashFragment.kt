package com.zalnelia.calvono.ui.aalanding.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import androidx.databinding.DataBindingUtil
import app.ui.binding.SplashBinding
import com.zalnelia.calvono.R
import app.splash.SplashNavigation
import app.splash.ValueChangeLambda
import app.feature.device.AppExecutors
import app.feature.device.CountdownHelper
import app.prefs.AppPreferences
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines launched in this scope run on the main thread and are cancelled through job.
 */
class SplashFragment : Fragment(), CoroutineScope {

  lateinit var globalConfig: AppPreferences
  private lateinit var binding: SplashBinding

  private val job = Job()
  val timer = CountdownHelper()

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val executors = AppExecutors()
    val context: Context = requireContext()
    // The preferences store is a process-wide singleton, created on first use
    val preferences = AppPreferences.getInstance(executors, context)
    // Kept for the rest of the fragment's lifecycle.
    globalConfig = preferences
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.splash_fragment, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onPause() {
    super.onPause()

    // The countdown only runs while the fragment is resumed.
    job.cancel()
    timer.cancel()
  }

  override fun onResume() {
    super.onResume()

    // Each resume restarts the countdown from its full length, 1000 ms split into 200 ms ticks,
    // which gives five intervals.
    val totalTime = 1000L
    val interval = 200L
    timer.start(
      totalTime,
      interval,
      ValueChangeLambda,
      SplashNavigation(this)
    )
  }

  override val coroutineContext: CoroutineContext
    get() = job + Dispatchers.Main
}
