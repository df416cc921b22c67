/*
 * Handles each batch of scan results. It skips a null list, republishes the manager's UI state,
 * then walks the devices in DeviceRssiComparator order and decides for each one whether to
 * connect, start bonding or only log. A device the manager already accepts is connected at once.
 * Otherwise an OTA-mode device is connected when the state is DISCONNECTED, SCANNING or BONDED and
 * autoConnect is on, and other devices may start bonding.
 */
package app.calvono.control

import app.bluetooth.scan.ScannedDevice
import app.feature.isBonded
import app.feature.isInOtaMode
import app.util.Logger
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin

class ScanResultsHandler(private val m: BluetoothConnectionManager) : (List<ScannedDevice?>?) -> Unit {
    override fun invoke(devices: List<ScannedDevice?>?) {
        if (devices == null) return

        val filteredDevices = devices.filter { it?.device != null }

        val minDevices =
            filteredDevices.map { device -> BluDeviceMin.Builder.build(device!!.device!!) }.toTypedArray()

        // Re-assigns uiState to its own value, republishing it before any connect attempt.
        val vm = m.uiState
        vm.value = vm
        val comparator = DeviceRssiComparator()
        // Sorts the full list, not the filtered one; null entries and entries without a device are
        // skipped inside the loop.
        val sortedDevices = devices?.sortedWith(comparator)
        sortedDevices?.forEach { deviceInfo ->

            if (deviceInfo == null) return@forEach
            val d = deviceInfo.device ?: return@forEach
            // Passes when isConnectable is true or scanResult is null; only an explicit false
            // skips the device.
            if (deviceInfo.scanResult?.isConnectable != false) {
                val canNowConnect = m.canConnectBle(d)

                if (canNowConnect) {
                    m.connect(d)
                } else {
                    if ((m.state == BluetoothConnectionManager.ConnectionState.DISCONNECTED
                                || m.state == BluetoothConnectionManager.ConnectionState.SCANNING
                                || m.state == BluetoothConnectionManager.ConnectionState.BONDED) && d.isInOtaMode() && m.autoConnect
                    ) {
                        m.connect(d)
                    } else {
                        Logger.debug(
                            """canBond: ${d.address}
${(m.state == BluetoothConnectionManager.ConnectionState.DISCONNECTED || m.state == BluetoothConnectionManager.ConnectionState.SCANNING || m.state == BluetoothConnectionManager.ConnectionState.BONDING)} || ${m.state}
${m.autoConnect} || ${!d.isBonded()} || ${!d.isInOtaMode()}"""
                        )
                        // Bonding starts only for an unbonded, non-OTA device while autoConnect is
                        // on. Unlike the OTA branch, this accepts only DISCONNECTED or SCANNING.
                        if ((m.state == BluetoothConnectionManager.ConnectionState.DISCONNECTED || m.state == BluetoothConnectionManager.ConnectionState.SCANNING) && m.autoConnect && !d.isBonded() && !d.isInOtaMode()) {
                            // Moves the state to BONDING first, so while it reads BONDING this
                            // branch is not taken for later devices in the same pass.
                            m.setState(BluetoothConnectionManager.ConnectionState.BONDING)
                            // Starts the location monitor with the no-op DurationIgnorer and a
                            // DisconnectAction bound to this manager before createBond is called.
                            m.locationMonitor.start(
                                30000L,
                                10L,
                                DurationIgnorer.instance,
                                DisconnectAction(m)
                            )
                            d.createBond()
                        }
                    }
                }
            }
        }
    }
}

// The comparator this handler sorts scan results with, typed for them.
private fun DeviceRssiComparator() = DeviceRssiComparator<ScannedDevice?>()
