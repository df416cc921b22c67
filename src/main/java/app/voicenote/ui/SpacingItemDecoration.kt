package app.voicenote.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @property spacing Spacing between elements in pixels.
 */
class SpacingItemDecoration(source: Activity) : RecyclerView.ItemDecoration() {

    /**
     * 16dp converted to pixels and rounded to the nearest whole value: density 1.33 gives 21.28 +
     * 0.5, truncated to 21.
     */
    private val spacing: Int =
        ((source.applicationContext!!.resources.displayMetrics.density * 16f) + 0.5f).toInt()

    /**
     * Gets the size of spaces which should be left around the specified [view].
     *
     * @param outRect the result [Rect] with calculated offsets.
     * @param view the [View] for which the size os calculated.
     * @param parent the parent [RecyclerView].
     * @param state the current [RecyclerView] state.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        @Suppress("VisibleForTests") state: RecyclerView.State
    ) {
        parent.getChildAdapterPosition(view).let { position ->
            outRect.apply {
                left = spacing
                right = spacing
                // Only the first row gets a top gap. Each later row sits below the previous row's
                // bottom gap, so adjacent rows are separated by one spacing.
                if (position == 0) {
                    top = spacing
                }
                bottom = spacing
            }
        }
    }
}
