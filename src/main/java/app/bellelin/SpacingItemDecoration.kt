/*
 * Item decoration that adds a 16dp gap to the left, right and bottom of every row, and a top gap
 * only above the first row.
 */
package app.bellelin

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(host: Activity) : RecyclerView.ItemDecoration() {

    private val spacing: Int

    init {
        val ctx = host.applicationContext
        val resources = ctx.getResources()
        // The added 0.5 rounds to the nearest pixel: a density of 2.75 gives 16 * 2.75 + 0.5 =
        // 44.5, which truncates to 44 px.
        val metrics = resources.displayMetrics
        // 16dp in pixels
        spacing = (16 * metrics.density + 0.5f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        outRect.left = spacing
        outRect.right = spacing
        if (position == 0) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
