/*
 * Tab configuration strategy that labels each pager tab with a category title picked by its
 * position.
 */
package app.manual.tabs

import com.zalnelia.calvono.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

internal object TabTitleMapper : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions 0, 1 and 2 get setup, features and FAQ; any other position falls back to the
        // setup title.
        tab.setText(
            when (position) {
                0 -> R.string.category_setup
                1 -> R.string.category_features
                2 -> R.string.category_faq
                else -> R.string.category_setup
            }
        )
    }
}
