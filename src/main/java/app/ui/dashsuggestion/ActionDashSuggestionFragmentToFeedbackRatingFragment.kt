/*
 * Navigation action from the suggestion dashboard to the feedback rating screen, carrying the
 * feedback id as its single argument.
 */
package app.ui.dashsuggestion

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R

data class ActionDashSuggestionFragmentToFeedbackRatingFragment(
	val fdbkId: String? = "null"
) : NavDirections {

	override fun getArguments(): Bundle {
		val result = Bundle()
		result.putString("fdbkId", this.fdbkId)
		return result
	}

	override fun getActionId(): Int = R.id.action_dashSuggestionFragment_to_feedbackRatingFragment

}
