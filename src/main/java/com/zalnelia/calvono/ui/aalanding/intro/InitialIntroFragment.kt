/*
 * Runs an intro carousel: a ViewPager2 fed by an IntroPagerAdapter, with a dots indicator that
 * follows the selected page. After onCreateView inflates the layout, onActivityCreated gets the
 * preferences store and the activity-scoped ManualViewModel. It then stores a fresh adapter in the
 * view model as manualHelper and sizes the dots to that adapter's item count. On each page change
 * the dots animate to the new page and the view model's manualState records the index.
 * onDestroyView detaches the adapter from the pager.
 */
package com.zalnelia.calvono.ui.aalanding.intro

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.view.CarouselDotsView
import app.ui.binding.CarouselBindingBase
import app.glide.request.CarouselPageTransformer
import app.ui.seekbar.DotsAnimationListener
import app.landing.ManualViewModel
import app.landing.ManualViewModelFactory
import app.ui.intro.IntroPagerAdapter
import app.feature.device.AppExecutors
import app.prefs.AppPreferences

class InitialIntroFragment : Fragment() {
  lateinit var binding: CarouselBindingBase
  lateinit var viewModel: ManualViewModel

  /**
   * Created on first access, which is the setPageTransformer call in onActivityCreated.
   */
  val pageTransformer by lazy { CarouselPageTransformer() }
  val pageChangeCallback = PageChangeListener()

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
    val factory = ManualViewModelFactory(
      preferences,
      requireActivity().supportFragmentManager,
      requireActivity().lifecycle
    )
    viewModel = ViewModelProvider(requireActivity(), factory)[ManualViewModel::class.java]

    // Lets LiveData expressions in the layout observe the view model under this fragment's
    // lifecycle.
    binding.lifecycleOwner = this
    binding.viewModel = viewModel

    binding.vpContainer.setPageTransformer(pageTransformer)
    // Built on this fragment's child fragment manager and view lifecycle, and built anew whenever
    // this view is recreated.
    viewModel.manualHelper = IntroPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
    binding.vpContainer.adapter = viewModel.manualHelper
    // The dot count is read from the adapter's itemCount once, here, when the view is set up.
    binding.dotsView.setDotCount(viewModel.manualHelper.pageCount)
    binding.vpContainer.registerOnPageChangeCallback(pageChangeCallback)

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(
      layoutInflater, R.layout.initital_intro_fragment, container, false
    )
    return binding.root
  }

  override fun onDestroyView() {
    // Detaches the adapter before the view goes away; onActivityCreated builds a new one when the
    // view is recreated.
    binding.vpContainer.adapter = null
    super.onDestroyView()

  }

  inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      // Animate the carousel dots towards the selected page
      val dots: CarouselDotsView = binding.dotsView
      // The animation starts from the dots' current slidePosition, so moving from page 0 to page 2
      // animates from 0f up to 2f.
      val animator = ValueAnimator.ofFloat(dots.currentPosition, position.toFloat())
      dots.animator = animator
      animator.addUpdateListener(DotsAnimationListener(dots))
      dots.animator.start()
      // manualState holds the selected page index, for example 2 after reaching the third page.
      viewModel.manualState.set(position)
    }
  }
}

// The binding's views as this screen names them
private val CarouselBindingBase.vpContainer get() = viewPager
private val CarouselBindingBase.dotsView get() = carouselDots
private val CarouselDotsView.currentPosition get() = slidePosition
private val IntroPagerAdapter.pageCount get() = itemCount
