/*
 * Navigation action from the suggestion dashboard to the tips bar screen, carrying the tip id as
 * its single argument.
 */
package app.ui.dashsuggestion

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalnelia.calvono.R

data class ActionDashSuggestionFragmentToTipsBarFragment(
	val tipId: String? = "null"
) : NavDirections {

	override fun getArguments(): Bundle {
		val result = Bundle()
		result.putString("tipId", this.tipId)
		return result
	}

	override fun getActionId(): Int = R.id.action_dashSuggestionFragment_to_tipsBarFragment

}
