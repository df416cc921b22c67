/*
 * Adapts a Kotlin function to a click listener and passes the clicked view, possibly null, to it.
 */
package app.ui.seekbar

import android.view.View

class ClickCallbackListener(val callback: (View?) -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback(v)
    }
}
