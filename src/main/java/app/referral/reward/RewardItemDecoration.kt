/*
 * Adds horizontal gaps between reward cards in a RecyclerView.
 */
package app.referral.reward

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalnelia.calvono.ui.newui.profile.referral.ReferralFragment

/**
 * The 0.5 makes the toInt truncation round to nearest: at density 2.0, 2.0*12+0.5 = 24.5 gives 24
 * px.
 */
class RewardItemDecoration(fragment: ReferralFragment): RecyclerView.ItemDecoration() {
    // 12dp converted to pixels
    val spacing: Int = (fragment.requireContext().resources.displayMetrics.density * 12.0f + 0.5f).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Left spacing before every item except the first
        if (parent.getChildAdapterPosition(view) != 0) {
            // Only the left edge is set; the other edges are left untouched.
            outRect.left = spacing
        }
    }
}
