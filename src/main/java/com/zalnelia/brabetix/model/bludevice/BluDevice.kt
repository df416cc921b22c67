/*
 * Models a Bluetooth device record tied to a user, and converts it to and from a string-keyed map
 * through the fireStoreMap property that FirestoreEntity requires. Reading the property builds a
 * new map. Assigning a map copies back only the keys it holds, so a partial map updates just those
 * fields. The record's key comes from userId and macAddress, so changing either one gives a
 * different key.
 */
package com.zalnelia.brabetix.model.bludevice

import app.feature.device.FormatUtils
import app.repo.FirestoreEntity

data class BluDevice(

        var macAddress: String,
        var deviceName: String,
        var userId: String,
        var email: String,
        var deviceInfo: String? = null,
        var isDeviceConnected: Boolean ?= null,
        var lastConnectedTime: Long ?= null,
        var token: String ?= null,
        var appVersion: Int ?= null,
        var androidVersion: String ?= null,
        var assistantSetupMode: Boolean ?= null,
        var responseCode: String ?= null

) : FirestoreEntity<String> {

    // Other names for the connection fields.
    constructor(macAddress: String, deviceName: String, userId: String, email: String, isConnected: Boolean?, date: Long?, lastSignal: String?, batteryLevel: Int?) : this(macAddress, deviceName, userId, email, null, isConnected, date, lastSignal, batteryLevel)

    /**
     * Each read makes a new map. The four non-null fields are always written. Each nullable field
     * is written only when it is non-null, so a null field leaves its key out instead of storing
     * null.
     */
    override var fireStoreMap: HashMap<String, Any>
        get() {
            return HashMap<String, Any>().apply {

                put("mac_address", macAddress)
                put("device_name", deviceName)
                put("user_id", userId)
                put("email", email)

                deviceInfo?.also { put("device_info", it) }

                isDeviceConnected?.also { put("is_device_connected", it) }

                lastConnectedTime?.also { put("last_connected_time", it) }

                token?.also { put("token", it) }

                appVersion?.also { put("app_version", it) }

                androidVersion?.also { put("android_version", it) }

                assistantSetupMode?.also { put("is_ass_use", it) }

                responseCode?.also { put("response_code", it) }

            }
        }
        set(value) {

            // A key missing from the map leaves its field unchanged. A key that is present
            // overwrites the field, and for the nullable fields a null value clears it.
            if (value.containsKey("mac_address"))
                macAddress = value["mac_address"] as String

            if (value.containsKey("device_name"))
                deviceName = value["device_name"] as String

            if (value.containsKey("user_id"))
                userId = value["user_id"] as String

            if (value.containsKey("email"))
                email = value["email"] as String

            if (value.containsKey("device_info"))
                deviceInfo = value["device_info"] as String?

            if (value.containsKey("is_device_connected"))
                isDeviceConnected = value["is_device_connected"] as Boolean?

            if (value.containsKey("last_connected_time"))
                lastConnectedTime = value["last_connected_time"] as Long?

            if (value.containsKey("token"))
                token = value["token"] as String?

            if (value.containsKey("app_version"))
                // The value is read as any Number and narrowed with toInt, so a whole number
                // stored as a Long, such as 42L, becomes 42.
                appVersion = (value["app_version"] as Number?)?.toInt()

            if (value.containsKey("android_version"))
                androidVersion = value["android_version"] as String?

            if (value.containsKey("is_ass_use"))
                assistantSetupMode = value["is_ass_use"] as Boolean?

            if (value.containsKey("response_code"))
                responseCode = value["response_code"] as String?
        }

    /**
     * Hashes userId followed by macAddress with FormatUtils.md5, so each user and MAC pair maps to
     * one key.
     */
    override val entityKey: String
        get() = FormatUtils.md5(userId + macAddress)

    companion object {
        const val TABLE_NAME = "Blu_devices"
    }
}
