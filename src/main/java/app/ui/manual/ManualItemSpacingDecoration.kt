/*
 * Item decoration that adds a 24dp left gap before every manual item except the first, so items
 * are spaced apart without a leading margin.
 */
package app.ui.manual

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

class ManualItemSpacingDecoration(fragment: Fragment) : RecyclerView.ItemDecoration() {

    // 24dp in pixels, rounded to the nearest pixel
    private val spacing = (fragment.requireContext().resources.displayMetrics.density * 24f + 0.5f).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view being removed reports NO_POSITION (-1), which is not 0, so it also gets the gap.
        val index = parent.getChildAdapterPosition(view)
        if (index != 0) {
            outRect.left = spacing
        }
    }
}
