/*
 * Fades the header in and out as the app bar collapses, setting its alpha from the scroll offset.
 */
package app.config.viewmodel

import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener(private val fragment: ConfigFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset runs from 0 to minus the total range, so with a range of 200 an offset of
        // -100 gives alpha 0.5.
        fragment.binder.llHeader.alpha =
            (verticalOffset + fragment.binder.abPrimary.totalScrollRange).toFloat() / fragment.binder.abPrimary.totalScrollRange
    }
}
