/*
 * Defines a fixed set of feature entries, each pairing an icon, a title and a description resource
 * with the permissions that feature needs. Each entry is a singleton object, so its permission
 * array is built once, when the object is first accessed. The two entries that depend on the
 * platform version make that choice at that moment.
 */
package app.feature

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission

sealed class FeatureItem(
    @JvmField
    @DrawableRes val iconRes: Int,
    @JvmField
    @StringRes val titleRes: Int,
    @JvmField
    @StringRes val descRes: Int,
    val permissions: Array<Permission>
) {
    object AutoPhone : FeatureItem(R.drawable.base_feature_auto_phone,
        R.string.base_feature_auto_phone_title,
        R.string.base_feature_auto_phone_desc,
            arrayOf(Permission.ContactsPermission))

    object DynamicControl : FeatureItem(R.drawable.base_feature_dynamic_control,
        R.string.base_feature_dynamic_control_title,
        R.string.base_feature_dynamic_control_desc,
        arrayOf(Permission.LocationScanPermission))

    object GoogleAction : FeatureItem(R.drawable.base_feature_google_action,
        R.string.base_feature_google_action_title,
        R.string.base_feature_google_action_desc,
        arrayOf(Permission.LoginState))

    /**
     * On API 29 and above the activity permission is listed before the location one; below 29 only
     * the location permission is required.
     */
    object RideMetric : FeatureItem(R.drawable.base_feature_ride_metric,
        R.string.base_feature_ride_metric_title,
        R.string.base_feature_ride_metric_desc,
        if (Build.VERSION.SDK_INT >= 29) {
            arrayOf(Permission.ActivityPermission, Permission.LocationRidePermission)
        } else {
            arrayOf(Permission.LocationRidePermission)
        })

    /**
     * This uses the same version split as RideMetric: below API 29 the array holds only the
     * calendar permission.
     */
    object RideRoutine : FeatureItem(R.drawable.base_feature_ride_routine,
        R.string.base_feature_ride_routine_title,
        R.string.base_feature_ride_routine_desc,
        if (Build.VERSION.SDK_INT >= 29) {
            arrayOf(Permission.CalendarPermission, Permission.ActivityRidePermission)
        } else {
            arrayOf(Permission.CalendarPermission)
        })

    object VoiceNote2 : FeatureItem(R.drawable.base_feature_voice_note,
        R.string.base_feature_voice_note_title,
        R.string.base_feature_voice_note_desc,
            arrayOf(Permission.LocationVoicePermission, Permission.MicrophonePermission))

    /**
     * This is the only entry that lists three permissions.
     */
    object WpAnnounce : FeatureItem(R.drawable.base_feature_wp_announce,
        R.string.base_feature_wp_announce_title,
        R.string.base_feature_wp_announce_desc,
        arrayOf(
            Permission.NotificationPermission,
            Permission.LocationSharePermission,
            Permission.ContactsSharePermission
        ))
}
