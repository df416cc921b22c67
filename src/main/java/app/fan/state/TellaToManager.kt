/*
 * Wraps a Nordic BleManager for one fan device and routes each GATT characteristic to its own
 * handler object. After service discovery, ManagerCallback checks for the vendor OTA service or
 * the five base services, and binds either the OTA handler alone or all the base handlers to their
 * services. Once the device is ready, it registers notification callbacks, queues the first reads
 * and turns on notifications. Every handler is built with references to the private write and read
 * helpers, so all its traffic shares one request queue and one connection check. When services are
 * invalidated, each handler's characteristic is cleared until the next discovery.
 */
package app.fan.state

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.ConditionVariable
import android.util.Log
import app.ble.control.BatteryLevelFeature
import app.ble.control.ButtonHandler
import app.ble.control.DataSentFeature
import app.ble.control.FanDiagnosisFeature
import app.ble.control.FirmwareVersionFeature
import app.ble.control.HardwareVersionFeature
import app.ble.control.I2cDiagnosisFeature
import app.ble.control.OtaSwitchControl
import app.ble.control.OtaSwitchFeature
import app.ble.control.OtaUpdateControl
import app.ble.control.MelnoliaStatusHandler
import app.ble.control.RebootFeature
import app.ble.control.StateHandler
import app.ble.control.VolumeController
import app.ble.control.FanSpeedControl
import app.ble.state.ServiceUuid
import app.melnolia.connect.callback.MelnoliaEventListener
import app.ble.control.readState
import app.melnolia.connect.callback.CharacteristicHandler
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.observer.BondingObserver
import no.nordicsemi.android.ble.observer.ConnectionObserver
import timber.log.Timber

/**
 * Each handler gets the same listener, so events from every characteristic reach one place.
 */
class TellaToManager(
    context: Context,
    val tellaToManagerCallback: MelnoliaEventListener
) : BleManager(context) {

    // Only errors are written to the system log
    override fun log(priority: Int, message: String) {
        if (priority == Log.ERROR) Log.println(priority, "TellaToMgr", message)
    }

    /**
     * Set on every service discovery, and it picks which branch onDeviceReady takes.
     */
    internal var hasOtaService: Boolean = false
    private var gattCallback: BleManagerGattCallback? = null
    /**
     * The setter passes the new value on to setConnectionObserver, so assigning the property is
     * enough to register it with the library.
     */
    var deviceListener: ConnectionObserver? = null
        set(value) { field = value; setConnectionObserver(value) }
    var bondingListener: BondingObserver? = null
        set(value) { field = value; setBondingObserver(value) }

    /**
     * The library calls this to get the callback whose isRequiredServiceSupported, onDeviceReady
     * and onServicesInvalidated drive the steps below.
     */
    override fun getGattCallback(): BleManagerGattCallback = ManagerCallback()

    /**
     * The references to write and read let a handler queue requests without holding the manager
     * itself.
     */
    private val alertChar: FanSpeedControl = FanSpeedControl(tellaToManagerCallback,
        ::write, ::read)
    private val timeChar: VolumeController = VolumeController(tellaToManagerCallback,
        ::write, ::read)
    private val batteryChar: BatteryLevelFeature = BatteryLevelFeature(
        tellaToManagerCallback, ::read
    )
    internal val deviceInfoChar: StateHandler = StateHandler(
        tellaToManagerCallback, ::write, ::read)

    internal val configChar: OtaSwitchControl = OtaSwitchControl(
        tellaToManagerCallback, ::write)

    internal val sensorChar: MelnoliaStatusHandler = MelnoliaStatusHandler(
        tellaToManagerCallback, ::write, ::read)

    private val pairingChar: ButtonHandler = ButtonHandler(
        tellaToManagerCallback, ::write)

    private val notifyChar: OtaSwitchFeature = OtaSwitchFeature(
        tellaToManagerCallback, ::write, ::read)

    private val otaChar: OtaUpdateControl = OtaUpdateControl(
        tellaToManagerCallback, ::write, ::read)


    private val dataChar: FirmwareVersionFeature = FirmwareVersionFeature(
        tellaToManagerCallback, ::read)

    private val statusChar: HardwareVersionFeature = HardwareVersionFeature(
        tellaToManagerCallback, ::read)

    private val firmwareChar: FanDiagnosisFeature = FanDiagnosisFeature(
        tellaToManagerCallback, ::read)


    private val serialChar: I2cDiagnosisFeature = I2cDiagnosisFeature(
        tellaToManagerCallback, ::write, ::read)
    private val controlChar: RebootFeature = RebootFeature(
        tellaToManagerCallback, ::write, ::read)
    private val extraChar: DataSentFeature = DataSentFeature(
        tellaToManagerCallback, ::write)
    /**
     * These getters return the same instances the GATT callback binds and clears, so callers see
     * the characteristics set up for the current connection.
     */
    internal val fanManager get() = alertChar
    internal val displayManager get() = timeChar
    internal val batteryManager get() = batteryChar
    internal val melnoliaManager get() = sensorChar
    internal val firmwareManager get() = otaChar
    internal val deviceInfoManager get() = configChar
    internal val dataTransferManager get() = dataChar
    internal val cvsdManager get() = extraChar
    /**
     * True only if the last discovery found the vendor service.
     */
    internal val inOtaMode get() = hasOtaService
    internal val stateManager get() = deviceInfoChar
    internal val statusManager get() = notifyChar

    /**
     * The bound type needs both interfaces: the handler supplies its own characteristic and also
     * takes the incoming data. This only attaches the callback; the device sends nothing until
     * enableNotifications is queued for the same characteristic.
     */
    fun <T> registerChar(bluChar: T) where T : CharacteristicHandler, T : DataReceivedCallback {  setNotificationCallback(bluChar.characteristic).with(bluChar)  }

    //region gatt
    private inner class ManagerCallback : BleManagerGattCallback() {

        // Looks up the services and binds each characteristic handler to its service
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            val service: BluetoothGattService? = gatt.getService(ServiceUuid.MainService.uuid)
            val deviceInfoService: BluetoothGattService? = gatt.getService(ServiceUuid.DeviceInfoService.uuid)
            val batteryService: BluetoothGattService? = gatt.getService(ServiceUuid.BatteryService.uuid)
            val secondaryService: BluetoothGattService? = gatt.getService(ServiceUuid.SecondaryService.uuid)
            val firmwareService: BluetoothGattService? = gatt.getService(ServiceUuid.FirmwareService.uuid)
            val otaService: BluetoothGattService? = gatt.getService(ServiceUuid.VendorService.uuid)
            // The OTA service is checked on its own; it does not need any of the base services.
            hasOtaService = if (otaService != null) true else false
            // All five must be present; if any one is missing, the base set counts as absent.
            val hasBaseService = if (service != null && deviceInfoService != null && batteryService != null
                && secondaryService != null && firmwareService != null) true else false

            // OTA wins: if the vendor service exists, only otaChar is set up, even when the base
            // services are present too.
            if (hasOtaService) {
                otaChar.setupFromService(otaService!!)
            } else if (hasBaseService) {
                if (service == null || deviceInfoService == null || batteryService == null
                    || secondaryService == null || firmwareService == null) return false
                // Seven handlers take their characteristics from the main service, and the rest
                // from the battery, device info, secondary and firmware services.
                alertChar.setupFromService(service)
                timeChar.setupFromService(service)
                deviceInfoChar.setupFromService(service)
                sensorChar.setupFromService(service)
                configChar.setupFromService(service)
                pairingChar.setupFromService(service)
                notifyChar.setupFromService(service)
                batteryChar.setupFromService(batteryService)
                dataChar.setupFromService(deviceInfoService)
                statusChar.setupFromService(deviceInfoService)
                serialChar.setupFromService(secondaryService)
                firmwareChar.setupFromService(secondaryService)
                controlChar.setupFromService(secondaryService)
                extraChar.setupFromService(firmwareService)
            }
            Timber.d("isRequiredServiceSupported " + (hasOtaService || hasBaseService))
            // For example, with no vendor service and all five base services, this returns true;
            // with no vendor service and only four base services, it returns false, and the
            // library treats the device as unsupported.
            return hasOtaService || hasBaseService
        }

        // Initialization of the connection
        override fun initialize() {
            val cv = ConditionVariable(true)
            Timber.d("initialize")
        }

        // Device ready: registers the notification callbacks, reads the initial values and enables notifications
        override fun onDeviceReady() {
            Timber.d("onDeviceReady")
            // In OTA mode the MTU request is queued before notifications are enabled, so both run
            // in that order.
            if(hasOtaService){
                registerChar(otaChar)
                requestMtu(133).enqueue()
                enableNotifications(otaChar.characteristic).enqueue()
            } else {
                // Only these seven handlers are registered, and only their characteristics get
                // notifications enabled below. The other handlers are read, or left to their own
                // calls.
                registerChar(deviceInfoChar)
                registerChar(batteryChar)
                registerChar(configChar)
                registerChar(sensorChar)
                registerChar(serialChar)
                registerChar(firmwareChar)
                registerChar(pairingChar)

                // These reads pass through the handlers' read references to the read helper below,
                // so each is queued only while connected and only if its characteristic was found.
                // alertChar reads its configCharacteristic, not its main one.
                deviceInfoChar.read(deviceInfoChar.characteristic, deviceInfoChar)
                batteryChar.read(batteryChar.characteristic, batteryChar)
                alertChar.read(alertChar.configCharacteristic, alertChar)
                timeChar.read(timeChar.characteristic, timeChar)

                // Each enable request follows the matching registerChar above, so no notification
                // arrives before its callback is attached.
                enableNotifications(deviceInfoChar.characteristic).enqueue()
                enableNotifications(batteryChar.characteristic).enqueue()
                enableNotifications(configChar.characteristic).enqueue()
                enableNotifications(sensorChar.characteristic).enqueue()
                enableNotifications(serialChar.characteristic).enqueue()
                enableNotifications(firmwareChar.characteristic).enqueue()
                enableNotifications(pairingChar.characteristic).enqueue()
                // readState runs as a coroutine in sensorChar's own scope, so it is not ordered
                // with the requests queued here.
                sensorChar.launch { sensorChar.readState() }

                dataChar.read(dataChar.characteristic, dataChar)
                notifyChar.read(notifyChar.characteristic, notifyChar)
                // statusChar is read through the manager's read helper directly, with the same
                // connection and null checks as the others.
                read(statusChar.characteristic, statusChar)
            }

        }

        // Device disconnected or services changed: the library fails the pending requests itself;
        // this clears the characteristics
        override fun onServicesInvalidated() {
            Timber.d("onDeviceDisconnected")

            // Handlers that have reset() get it; the others only lose their characteristic. Either
            // way, a later write or read through them stops at the null check in the helpers.
            alertChar.reset()
            timeChar.characteristic = null
            deviceInfoChar.reset()
            sensorChar.characteristic = null
            configChar.characteristic = null
            pairingChar.characteristic = null
            Timber.d("onDisConnect3")
            notifyChar.reset()
            Timber.d("onDisConnect4")
            dataChar.reset()
            statusChar.reset()
            serialChar.reset()
            firmwareChar.reset()
            controlChar.characteristic = null
            extraChar.characteristic = null
            batteryChar.reset()
            otaChar.characteristic = null
        }
    }
    //endregion gatt

    private fun write(biChar: BluetoothGattCharacteristic?, data: Data, callback: DataSentCallback) {
        // When not connected, the request is dropped without notice and the callback is never
        // called.
        if (isConnected) {
            Timber.d("SIZE: " + data.size() )
            // Only payloads under 72 bytes are logged, showing the first byte as an unsigned 8-bit
            // value and the data as a string.
            if(data.size()  < 72)
                Timber.d("write: " + isConnected + " | " + data.getIntValue(Data.FORMAT_UINT8, 0) + " | "
                + data.getStringValue(0) + " | " + biChar?.uuid)
            if (biChar != null) {
                // The whole byte array is sent from offset 0, with a length of 0 if the value is
                // null, using the characteristic's own write type.
                val request = writeCharacteristic(biChar, data.value, 0, data.value?.size ?: 0,
                    biChar.writeType)
                request.with(callback).enqueue()
            }
        }
    }
    /**
     * Like write, a read is queued only when connected and the characteristic is non-null;
     * otherwise the callback never fires.
     */
    private fun  read(biChar: BluetoothGattCharacteristic?, callback: ProfileDataCallback) {
        if (isConnected) {
            Timber.d("read: " + isConnected + " | " + biChar?.uuid)
            if (biChar != null) {
                readCharacteristic(biChar).with(callback).enqueue()
            }
        }

    }
}
