/*
 * Shows a splash screen that counts down about one second and then hands off to SplashNavigation.
 * onActivityCreated sets up the shared AppPreferences with "general_config" and keeps it for
 * globalConfig. onResume starts the countdown, and onPause cancels both the countdown and the
 * coroutine Job.
 */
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
import app.ui.binding.SplashBinding as SplashFragmentBinding
import app.splash.SplashNavigation
import app.splash.ValueChangeLambda
import app.feature.device.AppExecutors
import app.feature.device.CountdownHelper
import app.prefs.AppPreferences
import kotlin.coroutines.CoroutineContext

class SplashFragment : Fragment(), CoroutineScope {

  private lateinit var config: AppPreferences
  val globalConfig get() = config
  private lateinit var binding: SplashFragmentBinding

  /**
   * Cancelled in onPause. A cancelled Job stays cancelled, so coroutines launched in this scope
   * after that are cancelled at once.
   */
  private val job = Job()
  val timer = CountdownHelper()

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val executors = AppExecutors()
    val context: Context = requireContext()
    // The preferences store is a process-wide singleton, created on first use
    if (AppPreferences.INSTANCE == null) {
      AppPreferences.INSTANCE = AppPreferences(executors)
    }
    val preferences = AppPreferences.INSTANCE
      ?: throw UninitializedPropertyAccessException("lateinit property INSTANCE has not been initialized")
    preferences.sharedPreferences =
      context.getSharedPreferences("general_config", Context.MODE_PRIVATE)
    config = preferences
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = SplashFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onPause() {
    super.onPause()

    job.cancel()
    timer.cancel()
  }

  override fun onResume() {
    super.onResume()

    // The countdown runs 1000 ms with a 200 ms interval. Since onPause cancels it, each resume
    // starts a fresh full-length countdown.
    val totalTime = 1000L
    val interval = 200L
    timer.start(
      totalTime,
      interval,
      ValueChangeLambda.INSTANCE,
      SplashNavigation(this)
    )
  }

  /**
   * Coroutines in this scope run on the main thread and are children of job.
   */
  override val coroutineContext: CoroutineContext
    get() = job + Dispatchers.Main
}

// The shared lambda object as this screen names it
private val ValueChangeLambda.INSTANCE get() = this
