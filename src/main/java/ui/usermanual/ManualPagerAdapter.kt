/*
 * Supplies a ViewPager2 with three manual pages, creating each page fragment on demand and telling
 * it which manual to show through its arguments.
 */
package ui.usermanual

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ManualPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val types =
            arrayOf(UserManualFragment.ManualType.SetupType, UserManualFragment.ManualType.FeaturesType,
                UserManualFragment.ManualType.FaqType)

    override fun getItemCount(): Int = types.size

    override fun createFragment(position: Int): Fragment {
        val type = types[position]
        return UserManualFragment().apply {
            setArguments(Bundle().apply {
                // The key "type" is the one the page reads back; positions 0, 1 and 2 give setup,
                // features and FAQ.
                putSerializable("type", type)
            })
        }
    }
}
