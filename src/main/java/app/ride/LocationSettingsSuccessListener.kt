/*
 * Success listener for a location-settings check that does nothing with the response; one shared
 * instance sits in the companion.
 */
package app.ride

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

class LocationSettingsSuccessListener : OnSuccessListener<LocationSettingsResponse> {
    companion object {
        val instance = LocationSettingsSuccessListener()
    }

    override fun onSuccess(p0: LocationSettingsResponse?) {

    }
}
