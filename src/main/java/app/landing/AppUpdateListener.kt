package app.landing

import com.zalnelia.calvono.ui.aalanding.LandingActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.tasks.OnSuccessListener
import timber.log.Timber

/**
 * Handles the result of the app update check: when the [AppUpdateInfo] allows it, the update flow is started
 * from the [LandingActivity] with request code 3007.
 */
class AppUpdateListener<ResultT>(val activity: LandingActivity) :
		OnSuccessListener<Any> {
	override fun onSuccess(result: Any?) {
		// Throws ClassCastException if the result is not an AppUpdateInfo.
		val r = result as AppUpdateInfo
		// The flow starts only when o() is 2 and b(...) is non-null. 3007 is the request code
		// returned with the activity result.
		if (r.updateAvailability() == 2 && r.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
			Timber.d("REQUEST UPDATE")
			val manager = activity.appUpdateManager
			manager.startUpdateFlowForResult(r, 1, activity, 3007)
		}
	}

}
