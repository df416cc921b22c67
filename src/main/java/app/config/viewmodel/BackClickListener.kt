/*
 * Turns a click into the hosting activity's back handling, so it acts like the system back button.
 */
package app.config.viewmodel

import android.view.View
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment

class BackClickListener(private val fragment: ConfigFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireActivity().onBackPressed()
    }
}
