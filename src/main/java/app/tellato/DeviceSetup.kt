package app.tellato

import android.content.Context
import app.feature.FeatureItem
import app.feature.device.AppExecutors
import app.feature.device.PermissionUtils
import app.prefs.SettingsStore
import com.zalnelia.calvono.base.Setting

class DeviceSetup(val context: Context) {
    // shared settings instance backed by the "blu_config" preferences
    val preferenceStore: SettingsStore = SettingsStore.getInstance(AppExecutors(), context)

    /**
     * False when the RideRoutine setting is off; otherwise true only if all its permissions are
     * granted, and true for an empty list.
     */
    fun isFulfilled() = arePermissionsGranted()
    fun arePermissionsGranted(): Boolean = preferenceStore.getBoolean(Setting.RideRoutineSetting).let {
        when (it) {
            // feature is disabled.
            false -> false
            // every required permission has to be granted.
            else -> FeatureItem.RideRoutine.permissions.all {
                PermissionUtils.isPermissionGranted(context, it)
            }
        }
    }
}
