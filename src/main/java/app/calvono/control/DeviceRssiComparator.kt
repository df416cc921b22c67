/*
 * Sorts ScannedDevice items strongest rssi first, so -40 comes before -70. A null rssi sorts last.
 */
package app.calvono.control

import app.bluetooth.scan.ScannedDevice
import java.util.Comparator

internal class DeviceRssiComparator<T> : Comparator<T> {
    override fun compare(device1: T, dev2: T): Int {
        return compareValues((dev2 as ScannedDevice?)?.rssi, (device1 as ScannedDevice?)?.rssi)
    }
}
