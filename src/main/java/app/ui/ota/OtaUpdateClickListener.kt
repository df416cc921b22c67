/*
 * Click listener that does not act on the click and instead shows the ota_wait_until_completed
 * string as a short toast. requireContext throws if the fragment is detached at click time.
 */
package app.ui.ota

import android.view.View
import android.widget.Toast
import com.zalnelia.calvono.R
import com.zalnelia.calvono.ui.aadock.otaupdate.OtaUpdateFragment

class OtaUpdateClickListener(private val fragment: OtaUpdateFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        Toast.makeText(fragment.requireContext(),
                fragment.getString(R.string.ota_wait_until_completed),
                Toast.LENGTH_SHORT).show()
    }
}
