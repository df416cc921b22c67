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
import app.melnolia.connect.callback.ReadWriteCharacteristic
import q.a.a.a.g1
import q.a.a.a.l0
import q.a.a.a.r0
import q.a.a.a.t0
import q.a.a.a.v0
import kotlinx.coroutines.launch

class TellaToManager(
    context: Context,
    val tellaToManagerCallback: MelnoliaEventListener
) : l0(context) {

    // Only errors are written to the system log
    override fun b(priority: Int, message: String) {
        if (priority == Log.ERROR) Log.println(priority, "TellaToMgr", message)
    }

    private var hasOtaService: Boolean = false
    private var gattCallback: l0.b? = null

    private val alertChar: FanSpeedControl = FanSpeedControl(tellaToManagerCallback,
        ::write, ::read)
    private val timeChar: VolumeController = VolumeController(tellaToManagerCallback,
        ::write, ::read)
    private val batteryChar: BatteryLevelFeature = BatteryLevelFeature(
        tellaToManagerCallback, ::read
    )
    private val deviceInfoChar: StateHandler = StateHandler(
        tellaToManagerCallback, ::write, ::read)

    private val configChar: OtaSwitchControl = OtaSwitchControl(
        tellaToManagerCallback, ::write)

    private val sensorChar: MelnoliaStatusHandler = MelnoliaStatusHandler(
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
     * Binds the handler to the callback entry of its characteristic. Registering the same
     * characteristic again replaces the earlier handler.
     */
    fun registerChar(bluChar: ReadWriteCharacteristic) {  c(bluChar.characteristic).a = bluChar  }

    //region gatt
    private inner class ManagerCallback : l0.b() {

        // Looks up the services and binds each characteristic handler to its service
        override fun z(gatt: BluetoothGatt): Boolean {
            val service: BluetoothGattService? = gatt.getService(ServiceUuid.MainService.uuid)
            val deviceInfoService: BluetoothGattService? = gatt.getService(ServiceUuid.DeviceInfoService.uuid)
            val batteryService: BluetoothGattService? = gatt.getService(ServiceUuid.BatteryService.uuid)
            val secondaryService: BluetoothGattService? = gatt.getService(ServiceUuid.SecondaryService.uuid)
            val firmwareService: BluetoothGattService? = gatt.getService(ServiceUuid.FirmwareService.uuid)
            val otaService: BluetoothGattService? = gatt.getService(ServiceUuid.VendorService.uuid)
            // When the vendor service is present only the OTA handler is bound and the base
            // services are ignored, even if they are also present.
            hasOtaService = if (otaService != null) true else false
            // Base mode needs all five services; if any one is missing, none of the base handlers
            // are bound.
            val hasBaseService = if (service != null && deviceInfoService != null && batteryService != null
                && secondaryService != null && firmwareService != null) true else false

            if (hasOtaService) {
                otaChar.setupFromService(otaService!!)
            } else if (hasBaseService) {
                if (service == null || deviceInfoService == null || batteryService == null
                    || secondaryService == null || firmwareService == null) return false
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
            u.a.a.d.b("isRequiredServiceSupported " + (hasOtaService || hasBaseService))
            // The device is accepted if it offers either the vendor service or the full set of
            // base services.
            return hasOtaService || hasBaseService
        }

        // Initialization of the connection
        override fun h() {
            val cv = ConditionVariable(true)
            u.a.a.d.b("initialize")
        }

        // Device ready: registers the notification callbacks, reads the initial values and enables notifications
        override fun C() {
            val cccdValue = v0.a.ENABLE_NOTIFICATIONS
            u.a.a.d.b("onDeviceReady")
            val handler = this@TellaToManager.b_3
            if(hasOtaService){
                registerChar(otaChar)
                // In OTA mode the MTU request with 133 is issued before notifications are enabled
                // on the OTA characteristic.
                val mtuRequest: v0 = r0(v0.a.REQUEST_MTU, 133)
                mtuRequest.a_4 = handler
                // Keeps a value already in b and only fills it with the handler when it is null.
                if (mtuRequest.b == null) mtuRequest.b = handler
                mtuRequest.a()
                g1(cccdValue, otaChar.characteristic).also { it.i(handler); it.a() }
            } else {
                // Only these six handlers are registered, and only their characteristics get
                // notifications enabled below. The other handlers are read, or left to their own
                // calls.
                registerChar(deviceInfoChar)
                registerChar(batteryChar)
                registerChar(configChar)
                registerChar(sensorChar)
                registerChar(serialChar)
                registerChar(firmwareChar)

                deviceInfoChar.read(deviceInfoChar.characteristic, deviceInfoChar)
                batteryChar.read(batteryChar.characteristic, batteryChar)
                // This one reads the configuration characteristic rather than the main
                // characteristic.
                alertChar.read(alertChar.configCharacteristic, alertChar)
                timeChar.read(timeChar.characteristic, timeChar)

                g1(cccdValue, deviceInfoChar.characteristic).also { it.i(handler); it.a() }
                g1(cccdValue, batteryChar.characteristic).also { it.i(handler); it.a() }
                g1(cccdValue, configChar.characteristic).also { it.i(handler); it.a() }
                g1(cccdValue, sensorChar.characteristic).also { it.i(handler); it.a() }
                g1(cccdValue, serialChar.characteristic).also { it.i(handler); it.a() }
                g1(cccdValue, firmwareChar.characteristic).also { it.i(handler); it.a() }
                // The state read runs in the sensor handler's own coroutine scope, so
                // onDeviceReady returns without waiting for it.
                sensorChar.launch { sensorChar.readState() }

                dataChar.read(dataChar.characteristic, dataChar)
                notifyChar.read(notifyChar.characteristic, notifyChar)
            }

        }

        // Device disconnected: fails the pending requests with -7 and clears the characteristics
        override fun B() {
            u.a.a.d.b("onDeviceDisconnected")

            val handler = this@TellaToManager.b_3
            // Each pending request is failed with status -7 and then dropped, so none can complete
            // after the disconnect.
            handler.f_4.clear()
            handler.g = null
            if (handler.z != null)
                handler.z!!.b(handler.b_3, -7)
            // v is skipped when it is the same object as z, so one request is never failed twice.
            if (handler.v != null && handler.z !== handler.v) {
                handler.v!!.b(handler.b_3, -7)
                handler.v = null
            }
            handler.z = null
            if (handler.w != null) {
                handler.w!!.b(handler.b_3, -7)
                handler.w = null
            }
            // If u_3 was pending, l() is called after failing it; otherwise A(true) is called.
            if (handler.u_3 != null) {
                handler.u_3!!.b(handler.b_3, -7)
                handler.u_3 = null
                handler.l()
            } else
                handler.A(true)

            // Some handlers are reset and others only lose their characteristic. In both cases
            // later reads and writes through them see null and do nothing until setup runs again.
            alertChar.reset()
            timeChar.characteristic = null
            deviceInfoChar.reset()
            sensorChar.characteristic = null
            configChar.characteristic = null
            pairingChar.characteristic = null
            u.a.a.d.b("onDisConnect3")
            notifyChar.reset()
            u.a.a.d.b("onDisConnect4")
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

    private fun write(biChar: BluetoothGattCharacteristic?, data: q.a.a.a.i1.a, callback: q.a.a.a.h1.b) {
        // The write is dropped, and its callback never called, when n_3 is false or the
        // characteristic is null.
        if (b_3.n_3) {
            u.a.a.d.b("SIZE: " + data.e() )
            // The payload is only logged when e() is below 72, which keeps large writes out of the
            // log.
            if(data.e()  < 72)
                u.a.a.d.b("write: " + b_3.n_3 + " | " + data.b(17, 0) + " | "
                + data.c(0) + " | " + biChar?.uuid)
            if (biChar != null) {
                // Sends the whole byte array from offset 0 using the characteristic's own write
                // type. A null array gives length 0.
                val request = g1(v0.a.WRITE, biChar, data.f_4, 0, data.f_4?.size ?: 0,
                    biChar.writeType)
                request.i(b_3)
                request.m = callback
                request.a()
            }
        }
    }
    /**
     * Follows the same rules as write: no request and no callback when n_3 is false or the
     * characteristic is null.
     */
    private fun  read(biChar: BluetoothGattCharacteristic?, callback: q.a.a.a.h1.i.a) {
        if (b_3.n_3) {
            u.a.a.d.b("read: " + b_3.n_3 + " | " + biChar?.uuid)
            if (biChar != null) {
                val request = t0(v0.a.READ, biChar)
                request.h(b_3)
                request.m = callback
                request.a()
            }
        }

    }
}
