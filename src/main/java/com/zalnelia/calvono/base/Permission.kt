/*
 * Catalogue of runtime permissions and app states that screens ask for. Each object pairs an
 * identifier string with a background flag, an icon and an explanation text. Several objects share
 * one Android permission and differ only in their text or flag, so the identifier alone does not
 * tell them apart. Marker, Selectable and LoginPermissionSpec tag objects by kind. The last four
 * objects are app states rather than Android permissions.
 */
package com.zalnelia.calvono.base

import android.Manifest
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.feature.LoginPermissionSpec
import app.feature.Marker
import app.feature.Selectable
import com.zalnelia.calvono.R
import java.io.Serializable

/**
 * Permission objects with resources information
 *
 */
sealed class Permission(
    val name: String,
    @JvmField
    val background: Boolean,
    @JvmField
    @DrawableRes val iconRes: Int,
    @StringRes val descriptionRes: Int
) : Serializable {

    /**
     * toString and permId both return name, so logs and lookups see the raw string. For example,
     * both contact objects show READ_CONTACTS.
     */
    override fun toString() = name
    val permId get() = name
    /**
     * NotificationAccess and Location are aliases for NotificationPermission and
     * LocationSharePermission, not for the other location objects.
     */
    companion object { val NotificationAccess get() = NotificationPermission; val Location get() = LocationSharePermission }

    /* Base Permission Objects */
    object ActivityPermission : Permission(
        Manifest.permission.ACTIVITY_RECOGNITION,
        false,
        R.drawable.base_permission_activity,
        R.string.base_perm_activity_body
    ), Marker

    /**
     * Same permission, icon and text as ActivityPermission; only the object itself tells the two
     * apart.
     */
    object ActivityRidePermission : Permission(
        Manifest.permission.ACTIVITY_RECOGNITION,
        false,
        R.drawable.base_permission_activity,
        R.string.base_perm_activity_body
    ), Marker

    object CalendarPermission : Permission(
        Manifest.permission.READ_CALENDAR,
        false,
        R.drawable.base_permission_calender,
        R.string.base_perm_calender_body_routine
    ), Marker

    object ContactsPermission : Permission(
        Manifest.permission.READ_CONTACTS,
        false,
        R.drawable.base_permission_contact,
        R.string.base_perm_contacts_body
    ), Marker

    object LocationScanPermission : Permission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_scanning
    ), Marker

    /**
     * Shares the fine-location string with the scan, voice and share objects; only the explanation
     * text differs.
     */
    object LocationRidePermission : Permission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_ride_metric
    ), Marker

    /**
     * Its name is the fine-location string. Only the background flag separates it from
     * LocationScanPermission, which has the same icon and text.
     */
    object BackgroundLocationPermission : Permission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        true,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_scanning
    ), Marker

    object LocationVoicePermission : Permission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_vn
    ), Marker

    object LocationSharePermission : Permission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_wp_loc_share
    ), Marker

    object MicrophonePermission : Permission(
        Manifest.permission.RECORD_AUDIO,
        false,
        R.drawable.base_permission_microphone,
        R.string.base_perm_microphone_body
    ), Marker

    /**
     * The permission is written as a literal string, and the object is tagged Selectable instead
     * of Marker.
     */
    object NotificationPermission : Permission(
        "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
        false,
        R.drawable.base_permission_notification,
        R.string.base_perm_notification_body_wp_announcement
    ), Selectable

    /**
     * Same READ_CONTACTS as ContactsPermission, but with the location-share explanation text.
     */
    object ContactsSharePermission : Permission(
        Manifest.permission.READ_CONTACTS,
        false,
        R.drawable.base_permission_contact,
        R.string.base_perm_contacts_body_wp_loc_share
    ), Marker


    /* States that are not Android permissions */
    object ConnectionState : Permission(
        "CONNECTION",
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_scanning
    )

    /**
     * The state objects reuse the location icon and scanning text. Their names are plain tags, not
     * Android permission strings.
     */
    object FirmwareUpdateState : Permission(
        "FIRMWARE_UPDATE",
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_scanning
    )

    object AndroidUpdateState : Permission(
        "ANDROID_UPDATE",
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_scanning
    )

    /**
     * The only object that implements LoginPermissionSpec.
     */
    object LoginState : Permission(
        "LOGIN",
        false,
        R.drawable.base_permission_location,
        R.string.base_perm_location_body_scanning
    ), LoginPermissionSpec
}
