/*
 * Completion listener for a location-settings check. When the task fails with an ApiException of
 * status 6, it launches the system resolution dialog through the given activity, tagged with
 * requestCode, so the user's answer returns to that activity. A successful result is read and
 * ignored. Other status codes fall through silently, and failures other than ApiException are not
 * caught here.
 */
package app.ride

import android.content.IntentSender
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.Objects
import androidx.appcompat.app.AppCompatActivity

class ResolutionListener(private val activity: AppCompatActivity, private val requestCode: Int) :
    OnCompleteListener<LocationSettingsResponse> {
    override fun onComplete(p0: Task<LocationSettingsResponse>) {
        try {
            val result = p0.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            when (e.statusCode) {
                // resolution required
                6 -> {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the resolution dialog; the result arrives in onActivityResult().
                        val resolvable = e as ResolvableApiException
                        // A status-6 exception that is not a ResolvableApiException makes the cast
                        // throw ClassCastException, which is swallowed below.
                        val status = resolvable.status
                        if (status.hasResolution()) {
                            val resolution = Objects.requireNonNull(status.resolution, "null reference")!!
                            // The arguments mean no fill-in intent, no flag changes and no extra
                            // flags, so the resolution intent is sent as the system built it.
                            activity.startIntentSenderForResult(
                                resolution.intentSender,
                                requestCode,
                                null,
                                0,
                                0,
                                0
                            )
                        }
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // Ignore the error.
                    } catch (e: ClassCastException) {
                        // Ignore the error.
                    }
                }
            }
        }
    }
}
