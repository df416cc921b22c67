package app.ride

import android.content.IntentSender
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import f.e.a.b.h.l_2
import f.e.a.b.n.d
import f.e.a.b.n.h
import java.util.Objects
import l.b.c.e

/**
 * The activity must handle requestCode in onActivityResult to learn whether the user accepted the
 * settings change.
 */
class ResolutionListener(private val activity: e, private val requestCode: Int) :
    d<l_2> {
    override fun a(p0: h<l_2>) {
        try {
            val result = p0.o(ApiException::class.java)
        } catch (e: ApiException) {
            // Only status 6 is acted on; any other failure code is ignored without logging.
            when (e.f.g) {
                // resolution required
                6 -> {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the resolution dialog; the result arrives in onActivityResult().
                        val resolvable = e as ResolvableApiException
                        val status = resolvable.f
                        // The dialog starts only when the status carries a resolution; otherwise
                        // nothing is shown.
                        if (status.O()) {
                            val resolution = Objects.requireNonNull(status.i_3, "null reference")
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
