/*
 * Shows one page of the three-page intro, with the layout picked from the "pos" argument.
 * onCreateView inflates the page's binding and stores it in binder. onActivityCreated then
 * branches on the binding's type, and only the last page gets a click handler. That handler
 * records that the intro is done and navigates onward, so binder must be set before
 * onActivityCreated runs.
 */
package app.ui.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.feature.device.AppExecutors
import app.prefs.AppPreferences
import com.zalnelia.calvono.R
import com.zalnelia.calvono.databinding.IntroLayout0FragmentBinding
import com.zalnelia.calvono.databinding.IntroLayout1FragmentBinding
import com.zalnelia.calvono.databinding.IntroLayout2FragmentBinding

class IntroFragment : Fragment() {
	/**
	 * Set in onCreateView and read in onActivityCreated, so reading it before the view exists
	 * throws.
	 */
	lateinit var binder: ViewDataBinding

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		val viewModel = ViewModelProvider(this)[IntroViewModel::class.java]

		when (binder) {
			is IntroLayout0FragmentBinding -> {

			}
			is IntroLayout1FragmentBinding -> {

			}
			is IntroLayout2FragmentBinding -> {
				// The last page ends the intro: the next start opens the setup confirmation, as this does now
				binder.root.findViewById<View>(R.id.btnIntroDone).setOnClickListener {
					// The preference is saved before navigating, so the intro-done flag is kept
					// even if the navigation fails.
					AppPreferences.getInstance(AppExecutors(), requireContext()).enable(AppPreferences.PrefKey.MainIntroDone)
					findNavController().navigate(R.id.action_initialIntroFragment_to_setupConfirmationFragment)
				}

			}
			else -> {

			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {


		// With no arguments this is null, and an absent key gives 0. Either way, and for any value
		// besides 1 or 2, page 0 is used.
		val pos = arguments?.getInt("pos")
		binder = when (pos) {
			1 -> {
				DataBindingUtil.inflate(
					inflater,
					R.layout.intro_layout_1_fragment,
					container,
					false
				) as IntroLayout1FragmentBinding
			}
			2 -> {
				DataBindingUtil.inflate(
					inflater,
					R.layout.intro_layout_2_fragment,
					container,
					false
				) as IntroLayout2FragmentBinding
			}
			else -> {
				DataBindingUtil.inflate(
					inflater,
					R.layout.intro_layout_0_fragment,
					container,
					false
				) as IntroLayout0FragmentBinding
			}
		}


		return binder.root
	}


	override fun onStart() {
		super.onStart()
	}

}
