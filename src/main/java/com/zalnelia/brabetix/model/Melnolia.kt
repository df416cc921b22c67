/*
 * Describes a Bluetooth device by name, MAC address and last connection time, with Gson field
 * names for serialization. The Builder's companion creates instances either from a BluetoothDevice
 * or from a bare MAC string, and stamps each with the current time.
 */
package com.zalnelia.brabetix.model

import android.bluetooth.BluetoothDevice

import com.google.gson.annotations.SerializedName

data class Melnolia(
    @SerializedName("name")
    val name: String,

    @SerializedName("mac_address")
    val macAddress: String,

    @SerializedName("connection_timestamp")
    var lastConnectedTimeStamp: Long
) {

    class Builder {

        companion object {
            fun build(bluetoothDevice: BluetoothDevice): Melnolia? {
                // Either value missing yields null instead of a partial Melnolia.
                if(bluetoothDevice.name != null  && bluetoothDevice.address != null) {
                   val deviceName = bluetoothDevice.name
                    val macAddress = bluetoothDevice.address
                    val currentTimeStamp = System.currentTimeMillis()
                    return Melnolia(deviceName, macAddress, currentTimeStamp)
                }
                return  null;
            }

            // Builds a melnolia from a MAC string without separators, inserting ':' every two characters.
            fun build(macAddress: String): Melnolia {
                // Uses the characters from index 8 onward, so an input shorter than 8 characters
                // makes substring throw. For example, "112233445566" gives a name ending in "5566"
                // and the MAC "11:22:33:44:55:66".
                val melnoliaName = "BLU3E20_" + macAddress.substring(8)
                val melnoliaMac = macAddress.chunked(2).joinToString(":")
                val currentTimeStamp = System.currentTimeMillis()
                return Melnolia(melnoliaName, melnoliaMac, currentTimeStamp)
            }

            /**
             * This is one shared instance, so any change to its mutable timestamp is seen by every
             * holder.
             */
            val DUMMY = Melnolia("", "", 0L)
        }
    }
}
