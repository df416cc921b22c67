/*
 * Pads every list row with the base gap on both sides and half of it above and below, so
 * neighbouring rows end up one full gap apart. The gap is fixed from the screen density when the
 * decoration is built.
 */
package ui.usermanual

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(fragment: UserManualFragment) : RecyclerView.ItemDecoration() {

    private val spacing = if (fragment.context != null) {
        (16*(fragment.requireContext().resources.displayMetrics.density) + 0.5f).toInt()
        // convert the dps to pixels, based on density scale
    } else 100

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        parent.getChildAdapterPosition(view)
        outRect.apply {
            bottom = spacing / 2
            top = spacing / 2
            right = spacing
            left = spacing
        }

    }
}
