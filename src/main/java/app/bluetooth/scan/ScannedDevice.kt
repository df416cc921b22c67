/*
 * Keeps one BLE device's latest scan result together with its current, previous and strongest
 * RSSI. It can be written to and read back from a Parcel, and two instances are equal when their
 * device addresses match.
 */
package app.bluetooth.scan

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import no.nordicsemi.android.support.v18.scanner.ScanResult

class ScannedDevice : Parcelable {
    val device: BluetoothDevice?
    var scanResult: ScanResult? = null
    var scanRecordName: String? = null
    var rssi = 0
    var previousRssi = 0
    /**
     * The value starts at -128, so a first reading of -70 makes maxRssi -70.
     */
    var maxRssi = -128

    constructor(scanResult: ScanResult) {
        device = scanResult.device
        update(scanResult)
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and changing one order
     * without the other misreads every field after it.
     */
    private constructor(`in`: Parcel) {
        device = `in`.readParcelable(BluetoothDevice::class.java.classLoader)
        scanResult = `in`.readParcelable(ScanResult::class.java.classLoader)
        scanRecordName = `in`.readString()
        rssi = `in`.readInt()
        previousRssi = `in`.readInt()
        maxRssi = `in`.readInt()
    }

    fun update(scanResult: ScanResult) {
        this.scanResult = scanResult
        scanRecordName = scanResult.scanRecord?.deviceName
        // The old reading moves to previousRssi before rssi is replaced, so after the
        // constructor's first update previousRssi is 0.
        previousRssi = rssi
        rssi = scanResult.rssi
        if (maxRssi < rssi) {
            maxRssi = rssi
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ScannedDevice) {
            // Only the address is compared, which is what visibleDevices.contains relies on in
            // ScanResultsLiveData.
            device!!.address == other.device!!.address
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return device?.hashCode() ?: 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(device, flags)
        dest.writeParcelable(scanResult, flags)
        dest.writeString(scanRecordName)
        dest.writeInt(rssi)
        dest.writeInt(previousRssi)
        dest.writeInt(maxRssi)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ScannedDeviceCreator : Parcelable.Creator<ScannedDevice> {
        override fun createFromParcel(`in`: Parcel): ScannedDevice {
            return ScannedDevice(`in`)
        }

        override fun newArray(size: Int): Array<ScannedDevice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ScannedDeviceCreator()
    }
}
