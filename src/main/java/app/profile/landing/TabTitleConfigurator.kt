/*
 * Sets each tab's title from its position: position 0 gets the timeline string and every other
 * position gets notifications, matching ProfilePagerAdapter's tab order.
 */
package app.profile.landing

import com.zalnelia.calvono.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object TabTitleConfigurator : TabLayoutMediator.TabConfigurationStrategy
{
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText( when(position){
            0-> R.string.timeline
            else->R.string.notifications
        })
    }
}
