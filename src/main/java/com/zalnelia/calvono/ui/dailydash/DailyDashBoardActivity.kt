/*
 * Lists daily ride statistics: onCreate injects the repositories, binds the layout and gets a
 * StatsViewModel whose rideStats LiveData pushes each page list into the view model's adapter,
 * which backs the RecyclerView until onDestroy detaches it.
 */
package com.zalnelia.calvono.ui.dailydash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalnelia.calvono.BluApp
import app.di.injector.inject
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.DayRideStats
import app.data.RideStatsRepository
import app.data.user.repo.UserRepository
import app.ui.binding.AbstractDashboardBinding
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import app.bellelin.StatsViewModel as DailyRideViewModel
import app.bellelin.SpacingItemDecoration
import app.bellelin.StatsViewModelFactory
import javax.inject.Inject
import timber.log.Timber

class DailyDashBoardActivity : AppCompatActivity() {

  //region@Declaration
  @Inject
  lateinit var userData: UserRepository

  @Inject
  lateinit var bluSessionData: RideStatsRepository

  lateinit var viewModel: DailyRideViewModel
  lateinit var binder: AbstractDashboardBinding

  /**
   * Built once, on first access in onCreate, and the same decoration instance is then reused for
   * the list.
   */
  private val adapterLazy by lazy {
    SpacingItemDecoration(this)
  }

  /**
   * Logs the list size and hands every emitted PagedList to the view model's adapter.
   */
  val voiceNoteObserver = object : Observer<PagedList<DayRideStats>> {
    override fun onChanged(t: PagedList<DayRideStats>) {
      Timber.d("voiceNoteObserver: ${t.size}")
      viewModel.adapter.submitList(t)
    }
  }

  override fun onBackPressed() {
    // Routes back presses through the dispatcher so that any registered callbacks handle them
    // before the default behaviour.
    onBackPressedDispatcher.onBackPressed()
  }

  //endregion@Declaration

  //region@Injection
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BluApp.getComponent(applicationContext).inject(this)
    binder = DataBindingUtil.setContentView<AbstractDashboardBinding>(
      this,
      R.layout.activity_daily_dash_board
    )

    val nvmFactory = StatsViewModelFactory(
      mRepository = bluSessionData
    )
    // After a configuration change the provider returns the stored view model, and the factory is
    // used only when none is stored.
    viewModel = ViewModelProvider(this, nvmFactory)
      .get(DailyRideViewModel::class.java)

    binder.let {
      it.lifecycleOwner = this
      it.model = viewModel
    }

    viewModel.user.set(userData.getCurrentUser())

    val liveData = viewModel.rideStats

    // Updates arrive only while the activity is at least started, and they stop at destroy.
    liveData.observe(this, voiceNoteObserver)

    // The !! throws if the layout has no rvContainer.
    val rvContainer = binder.root.findViewById<RecyclerView>(R.id.rvContainer)!!
    rvContainer.addItemDecoration(adapterLazy)
    rvContainer.adapter = viewModel.adapter

    val tbPrimary = binder.toolbar
    setSupportActionBar(tbPrimary)
    supportActionBar?.setDisplayShowCustomEnabled(true)
    supportActionBar?.setDisplayShowTitleEnabled(false)
    binder.toolbar.setNavigationOnClickListener {
      onBackPressedDispatcher.onBackPressed()
    }
  }

  override fun onDestroy() {
    // The adapter lives in the view model, which can outlast this activity, so clearing it here
    // unregisters the RecyclerView from it and the old view is not held.
    binder.root.findViewById<RecyclerView>(R.id.rvContainer)?.adapter = null
    super.onDestroy()
  }

  //endregion@Injection
}

// The stats factory under the argument name this screen passes
private fun StatsViewModelFactory(mRepository: RideStatsRepository) = app.bellelin.StatsViewModelFactory(mRepository)
