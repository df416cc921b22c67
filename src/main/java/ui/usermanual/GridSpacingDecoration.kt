/*
 * Sets per-item offsets for a two-column grid, giving outer edges four times the inner gap by
 * splitting items on even and odd adapter position. The base gap is computed once from the
 * fragment's screen density when the decoration is built.
 */
package ui.usermanual

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(fragment: UserManualFragment) : RecyclerView.ItemDecoration() {

    /**
     * At density 2.0 this gives 16*2+0.5=32.5, truncated to 32 pixels.
     */
    private val spacing = if (fragment.context != null) {
        (16*(fragment.requireContext().resources.displayMetrics.density) + 0.5f).toInt()
        // convert the dps to pixels, based on density scale
    } else 100

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position

        if (position %2 == 0) {
            //This is left Column
            outRect.apply {
                right = spacing/2
                left = spacing*2
            }

        } else {
            outRect.apply {
                right = spacing*2
                left = spacing/2
            }
        }
        if (position == 1) {
            outRect.top = spacing*2*2
        } else {
            outRect.top = spacing
        }
    }
}
