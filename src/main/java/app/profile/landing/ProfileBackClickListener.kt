/*
 * Click listener that passes a tap to the hosting activity's onBackPressed.
 */
package app.profile.landing

import android.view.View
import com.zalnelia.calvono.ui.newui.profile.ProfileLandingFragment

class ProfileBackClickListener(val fragment: ProfileLandingFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireActivity().onBackPressed()
    }

}
