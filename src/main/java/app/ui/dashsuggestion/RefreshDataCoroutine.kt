/*
 * Picks at most one pending trigger to show on the suggestion dashboard. It loads ride stats,
 * stores them on the fragment, then walks the sorted triggers. A trigger is eligible only if it is
 * uncompleted, was triggered within 48 hours and has been shown at most once. Most branches either
 * navigate and end the whole function, or stop it outright.
 */
package app.ui.dashsuggestion

import com.zalnelia.calvono.ui.newui.DashSuggestionFragment
import com.zalnelia.brabetix.model.ridemetric.TriggerRideStats
import com.zalnelia.brabetix.model.trigger.TriggerCondition
import com.zalnelia.brabetix.model.trigger.TriggerType
import com.google.gson.Gson
import timber.log.Timber

suspend fun DashSuggestionFragment.refreshData() {

	// With no stats saved, nothing is stored and no trigger is checked.
	val stats: TriggerRideStats = bluSessionData.sessionDao.getTriggerRideStats() ?: kotlin.run {
		return
	}
	rideStats = stats
	val triggers = bluDatabase.triggerDao().getTriggerSorted()
	triggers.forEach {

		// check condition here and show it
		Timber.d("checkCondition: ${it.resId} ${Gson().toJson(it.condition)}")
		if (it.completedAt == null) {
			val currentTimeStampMils = System.currentTimeMillis()
			// A trigger with no triggered time counts as triggered now, so it passes the 48-hour
			// window.
			val triggerTime = it.triggeredAt ?: System.currentTimeMillis()
			if (currentTimeStampMils - triggerTime <= 48 * 60 * 60 * 1000 && it.triggerCount <= 1) {
				if (System.currentTimeMillis() - (it.dismissedAt ?: 0) < 24 * 60 * 60 * 1000) {
					// dismissed within the last day
					if (it.type == TriggerType.FEEDBACK) {
						return@forEach
					} else {
						return
					}
				}
				// dismissed one to two days ago, or triggered within the last day
				if (System.currentTimeMillis() - (it.dismissedAt
						?: 0) in 24 * 60 * 60 * 1000L..48 * 60 * 60 * 1000L || System.currentTimeMillis() - (it.triggeredAt
						?: 0) < 24 * 60 * 60 * 1000
				) {
					navigate(it)
					return
				}
				Timber.d("checkCondition: ${it.resId} ${Gson().toJson(it.condition)}")
				val condition: TriggerCondition? = it.condition
				// For example, a trigger first fired 30 hours ago, never dismissed, with count 0
				// reaches this check. Only here is the count incremented, so a trigger is shown
				// this way once.
				if (it.triggerCount == 0 && (evaluateCondition(condition) || it.type == TriggerType.TIP)) {
					Timber.d("checkCondition: SHOW ${it.resId}")
					navigate(it)
					bluDatabase.triggerDao().incrementTriggerCount(it.resId)
					return
				}
				return@forEach
			}
		}
		// Completed or expired feedback triggers let the loop go on; any other type ends it.
		if (it.type != TriggerType.FEEDBACK) {
			return
		}

	}
}
