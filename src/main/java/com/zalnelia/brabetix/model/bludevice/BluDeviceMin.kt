/*
 * Holds a small view of a Bluetooth device: its name, MAC address and a timestamp. Its Gson keys
 * match BluDevice's map keys, and instances come only from Builder.
 */
package com.zalnelia.brabetix.model.bludevice

import android.bluetooth.BluetoothDevice

import com.google.gson.annotations.SerializedName

class BluDeviceMin private constructor(

        @SerializedName("device_name")
        var deviceName: String,

        @SerializedName("mac_address")
        var macAddress: String,

        @SerializedName("last_connected_time")
        var lastConnectedTime: Long

){

    // Fixed at construction: a device counts as connected when it was built with a MAC address
    val isConnected: Boolean = macAddress.isNotBlank()

    val splitName: String
        get() {
            // Splits on underscores and joins the first two parts with a space, so "AB_CD_EF"
            // gives "AB CD". A name with no underscore is returned unchanged.
            val nameSplit = deviceName.split("_")

            return if (nameSplit.size > 1) {
                nameSplit[0] + " " + nameSplit[1]
            } else {
                deviceName
            }
        }

    class Builder {
        companion object {
            // Returned when no usable Bluetooth device is given
            private val DUMMY = BluDeviceMin("", "", 0L)
            fun build(device: BluetoothDevice?): BluDeviceMin {
                // A missing device, name or address falls back to DUMMY, whose blank MAC makes
                // isConnected false.
                return if (device == null || device.name == null || device.address == null)
                    DUMMY
                else
                    build(device.name, device.address)
            }

            /**
             * Stamps lastConnectedTime with the current time in milliseconds.
             */
            fun build(deviceName: String, macAddress: String): BluDeviceMin {
                return BluDeviceMin(
                        deviceName = deviceName,
                        macAddress = macAddress,
                        lastConnectedTime = System.currentTimeMillis()
                )
            }
        }
    }
}
