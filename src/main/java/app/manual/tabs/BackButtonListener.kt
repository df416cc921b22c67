/*
 * Click listener that makes a tap act like the hosting activity's back press.
 */
package app.manual.tabs

import android.view.View
import com.zalnelia.calvono.ui.aaprefs.manual.ManualFragment

internal class BackButtonListener(
    private val fragment: ManualFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.requireActivity().onBackPressed()
    }
}
