/*
 * ViewPager2 adapter for the two profile pages. The order of the tabs array decides which fragment
 * each position gets, and the item count is that array's size.
 */
package app.profile.landing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.notification.dialog.NotificationPagerFragment
import app.ui.timeline.TimelinePagerFragment

class ProfilePagerAdapter(fragmentManager: FragmentManager, lifecycle:Lifecycle) : FragmentStateAdapter(fragmentManager,lifecycle){
    enum class Tab {
        TIMELINE,NOTIFICATION
    }

    /**
     * This order sets the page positions, 0 for the timeline and 1 for notifications.
     * TabTitleConfigurator uses the same mapping, so both must change together.
     */
    val tabs = arrayOf(Tab.TIMELINE,Tab.NOTIFICATION)

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        // A new fragment is created each time; FragmentStateAdapter keeps and restores the
        // instances it has made.
        return when(tabs[position]){
            Tab.TIMELINE-> TimelinePagerFragment()
            Tab.NOTIFICATION->NotificationPagerFragment()
        }
    }
}
