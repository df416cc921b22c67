/*
 * Feeds the intro pager three IntroFragment pages. Each page learns its index through the "pos"
 * argument, which IntroFragment maps to a layout.
 */
package app.ui.intro

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class IntroPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
	FragmentStateAdapter(fragmentManager, lifecycle) {

	private val pageCount = 3

	override fun getItemCount() = pageCount

	override fun createFragment(position: Int): Fragment {
		return IntroFragment().also { it ->
			it.arguments = Bundle().also {
				// Positions run 0 to 2; position 2 is the page with the done button.
				it.putInt("pos", position)
			}
		}
	}
}
