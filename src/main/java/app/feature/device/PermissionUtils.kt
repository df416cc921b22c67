/*
 * Checks runtime permissions, notification-listener access and GPS state for the app. A Permission
 * that is also Selectable is judged by whether the app is an enabled notification listener rather
 * than by checkSelfPermission. PermissionState models four fixed states as singletons, and a
 * top-level alias exposes it without the object prefix.
 */
package app.feature.device

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.feature.Selectable
import com.zalnelia.calvono.base.Permission

object PermissionUtils {

    sealed class PermissionState {
        object Denied : PermissionState()
        object Pending : PermissionState()
        object Unknown : PermissionState()
        object Granted : PermissionState()
    }

    /**
     * Non-Selectable permissions are checked by their permId against
     * PackageManager.PERMISSION_GRANTED.
     */
    fun isPermissionGranted(context: Context, permission: Permission): Boolean {
        return if (permission is Selectable) {
            PermissionUtils.isNotificationListenerEnabled(context, context.packageName)
        } else
            ContextCompat.checkSelfPermission(context, permission.permId) == PackageManager.PERMISSION_GRANTED
    }

    fun hasPermissions(context: Context, permission: Permission) = isPermissionGranted(context, permission)

    fun isNotificationListenerEnabled(context: Context, packageName: String): Boolean {
        // Returns true only when this package appears in the system's enabled listener list.
        val listeners = NotificationManagerCompat.getEnabledListenerPackages(context)
        return listeners.isNotEmpty() && listeners.contains(packageName)
    }

    fun isLocationEnabled(context: Context) = isGpsEnabled(context)

    fun isGpsEnabled(context: Context): Boolean {
        // Returns false when the location service is missing or is not a LocationManager.
        return (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        ) ?: false
    }

    /**
     * A single mutable set held by the object and shared across the whole process.
     */
    val notificationListenerPackages = mutableSetOf<String>()
}

typealias PermissionState = PermissionUtils.PermissionState
