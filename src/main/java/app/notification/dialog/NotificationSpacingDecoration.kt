/*
 * Item decoration that gives every list item the same margins: 16dp converted to pixels on the
 * left and right, and half that on the top and bottom.
 */
package app.notification.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NotificationSpacingDecoration(fragment: NotificationPagerFragment) : RecyclerView.ItemDecoration() {
    /**
     * The value is rounded to the nearest pixel; at density 2.0 it is 16*2+0.5 = 32.5, giving 32
     * px. If the fragment has no context, a fixed 100 px is used.
     */
    private val spacing : Int = if ( fragment.context!=null) (16 * fragment.context!!.resources.displayMetrics.density + 0.5f).toInt() else 100

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        parent.getChildAdapterPosition(view)

        // Each item takes half the spacing above and below, so two neighbouring items are one full
        // spacing apart (16 px + 16 px = 32 px at density 2.0).
        outRect.top = spacing/2
        outRect.bottom = outRect.top
        outRect.right = spacing
        outRect.left = spacing

    }
}
