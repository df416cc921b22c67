/*
 * Pads list items 16dp at the sides and bottom, so neighbours share one gap.
 */
package app.ui.timeline

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(fragment: TimelinePagerFragment) : RecyclerView.ItemDecoration() {

    /**
     * 16dp as pixels, rounded: density 2.625 gives 42.5, which is truncated to 42.
     */
    private val spacing = fragment.requireContext().resources.displayMetrics.density.times(16f)
        .plus(0.5f).toInt()


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        outRect.left = spacing
        outRect.right = spacing
        // Only position 0 gets top padding.
        if (adapterPosition == 0)
            outRect.top = spacing

        outRect.bottom = spacing

    }
}
