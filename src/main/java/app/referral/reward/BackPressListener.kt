/*
 * Click listener that sends any click to the hosting fragment's activity as a back press.
 */
package app.referral.reward

import android.view.View
import com.zalnelia.calvono.ui.newui.profile.referral.ReferralFragment

class BackPressListener(val fragment: ReferralFragment) : View.OnClickListener{

    override fun onClick(v: View) {
        fragment.requireActivity().onBackPressed()
    }
}
