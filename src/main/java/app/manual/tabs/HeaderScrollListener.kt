/*
 * App bar offset listener that ties the header's opacity to how far the app bar has collapsed.
 */
package app.manual.tabs

import com.zalnelia.calvono.ui.aaprefs.manual.ManualFragment
import com.google.android.material.appbar.AppBarLayout

internal class HeaderScrollListener(
    private val fragment: ManualFragment
) : AppBarLayout.OnOffsetChangedListener {

    // Fades the header out as the app bar collapses.
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Offset runs from 0 down to minus the scroll range, so range 200 and offset -50 give 150
        // / 200 = 0.75 opacity.
        fragment.binder.llHeader.alpha =
            (fragment.binder.abPrimary.totalScrollRange + offset).toFloat() /
                fragment.binder.abPrimary.totalScrollRange
    }
}
