/*
 * App bar offset listener that ties the profile header's opacity to how far the app bar has
 * collapsed.
 */
package app.profile.landing

import com.zalnelia.calvono.ui.newui.profile.ProfileLandingFragment
import com.google.android.material.appbar.AppBarLayout

class ProfileAppBarOffsetListener(val fragment: ProfileLandingFragment):AppBarLayout.OnOffsetChangedListener{
        /**
         * The offset i runs from 0 when expanded to -totalScrollRange when collapsed; with a range
         * of 300 and i = -150, the alpha is 150/300 = 0.5.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
            // Fades the header out as the app bar collapses
            fragment.binder.llHeader.alpha  = ((fragment.binder.abPrimary.totalScrollRange + i).toFloat())/fragment.binder.abPrimary.totalScrollRange.toFloat()
        }

    }
