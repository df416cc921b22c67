package standin.helmet

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Stand-in for the Blu helmet, a Bluetooth LE peripheral that cannot be had here. It runs under
 * Robolectric (SDK 35) on its Bluetooth shadows: it advertises as the helmet ("Blu…" name, battery
 * service 0x180F), is bonded with a classic link up, takes the GATT connection, offers the helmet's
 * services and characteristics, answers reads from its state, takes writes and changes its state in
 * reply to commands, and pushes notifications (state byte, battery, taps, pillion status). Its firmware revision reads
 * "BLU_V_" and the version; the OTA switch restarts it in OTA mode (a second later), where it erases its flash (in two
 * seconds), takes a firmware image and restarts with the version that the image names.
 * Callbacks reach the app through the main looper, as they would from the Bluetooth stack.
 */
class StandInHelmet(val address: String = "C4:4F:33:12:34:56", var name: String = "Blu Helmet") {

    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    var connected = false
        private set
    var otaMode = false
        private set

    /** Every command byte written to the state characteristic, in order. */
    val commands = mutableListOf<Int>()
    /** Every value written to any characteristic, by characteristic UUID. */
    val writes = mutableMapOf<UUID, MutableList<ByteArray>>()
    /** What the pillion link reports when asked for its status. */
    var pillionStatus = "DISCONNECTED".toByteArray()
    private var otaExpected = 0
    private val image = java.io.ByteArrayOutputStream()

    private val services: List<BluetoothGattService> = listOf(
        service(MAIN, FAN to byteArrayOf(1), STATE to byteArrayOf(1), OTA_SWITCH to byteArrayOf(0),
            PILLION to "DISCONNECTED".toByteArray(), BUTTONS to byteArrayOf(0), SWITCH_BUTTON to byteArrayOf(0, 5),
            VOLUME to byteArrayOf(0x78)),
        service(DEVICE_INFO, FIRMWARE to "BLU_V_1.4.2".toByteArray(), HARDWARE to "HW_2".toByteArray()),
        service(BATTERY, BATTERY_LEVEL to byteArrayOf(80)),
        service(DIAGNOSIS, I2C to byteArrayOf(0), FAN_DIAGNOSIS to "FAN OK".toByteArray(), REBOOT to byteArrayOf(0)),
        service(TRANSFER, DATA_SENT to byteArrayOf(1)))
    private val otaService = service(VENDOR, OTA to ByteArray(0))

    init {
        shadowOf(device).apply {
            setName(name)
            setBondState(BluetoothDevice.BOND_BONDED)
            setType(BluetoothDevice.DEVICE_TYPE_DUAL)
            setConnected(true)
            setGattConnectionInterceptor { link(it) }
        }
    }

    /** One advertisement, seen by the scans running now and by those started later. */
    fun advertise() {
        val name = this.name.toByteArray()
        val bytes = byteArrayOf(2, 1, 6, 3, 3, 0x0F, 0x18, (name.size + 1).toByte(), 9) + name
        val result = ScanResult(device, ScanRecord.parseFromBytes(bytes), -50, SystemClock.elapsedRealtimeNanos())
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.toList().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    fun characteristic(uuid: UUID): BluetoothGattCharacteristic =
        (services + otaService).firstNotNullOf { it.getCharacteristic(uuid) }

    fun value(uuid: UUID): ByteArray = characteristic(uuid).value

    /** Sets a value and notifies it when the app has turned notifications on for it. */
    fun notify(uuid: UUID, value: ByteArray) {
        val c = characteristic(uuid)
        c.value = value
        val cccd = c.getDescriptor(CCCD)?.value
        if (connected && cccd != null && cccd.isNotEmpty() && cccd[0].toInt() != 0) {
            post { onCharacteristicChanged(gatt!!, c, value.clone()) }
        }
    }

    fun state(code: Int) = notify(STATE, byteArrayOf(code.toByte()))
    fun battery(level: Int) = notify(BATTERY_LEVEL, byteArrayOf(level.toByte()))
    fun tap(code: Int) = notify(BUTTONS, byteArrayOf(code.toByte()))
    fun pillion(status: ByteArray) = notify(PILLION, status)

    /** The link drops (status 8, supervision timeout); the helmet keeps advertising. */
    fun dropLink() {
        if (!connected) return
        connected = false
        post { onConnectionStateChange(gatt!!, 8, BluetoothProfile.STATE_DISCONNECTED) }
    }

    private fun link(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        this.gatt = gatt
        app = shadow.gattCallback
        (if (otaMode) listOf(otaService) else services).forEach { s ->
            shadow.addDiscoverableService(s)
            s.characteristics.forEach { shadow.allowCharacteristicNotification(it) }
        }
        shadow.setGattCallback(relay)
        handler.post {
            connected = true
            shadow.notifyConnection(address)
        }
    }

    private fun post(call: BluetoothGattCallback.() -> Unit) {
        val app = app ?: return
        handler.post { app.call() }
    }

    /** The app's writes reach the helmet here, after the app has been told they were written. */
    private fun onWrite(c: BluetoothGattCharacteristic, value: ByteArray) {
        writes.getOrPut(c.uuid) { mutableListOf() }.add(value)
        when (c.uuid) {
            STATE -> {
                val command = value[0].toInt() and 0xFF
                commands.add(command)
                COMMAND_STATES[command]?.let { state(it) }
            }
            PILLION -> {
                val text = String(value)
                if (text.startsWith("CONNECT")) pillionStatus = "CONNECTED".toByteArray()
                if (text == "STATUS" || text.startsWith("CONNECT")) pillion(pillionStatus)
            }
            OTA_SWITCH -> if (value[0].toInt() == 1) handler.postDelayed({ reboot(true) }, 1000)
            OTA -> onOtaWrite(value)
        }
    }

    /** The firmware update's text protocol, answered with indications. */
    private fun onOtaWrite(value: ByteArray) {
        val text = String(value)
        when {
            text == "APPLICATION_ERASE\r\n" -> handler.postDelayed({ notify(OTA, "OK_ERASE".toByteArray()) }, 2000)
            text.startsWith("WRITE_BIN") -> {
                otaExpected = text.trim().split(" ").last().toIntOrNull() ?: 0
                image.reset()
                notify(OTA, "OK_WRITE".toByteArray())
            }
            text == "update_report\r\n" -> notify(OTA, "OK_REPORT".toByteArray())
            text == "EXECUTE\r\n" -> {
                Regex("BLU_V_[0-9.]+").find(image.toString("ISO-8859-1"))?.let { characteristic(FIRMWARE).value = it.value.toByteArray() }
                reboot(false)
            }
            else -> {
                image.write(value)
                if (image.size() >= otaExpected) notify(OTA, "OK_UPLOAD".toByteArray())
            }
        }
    }

    /** Restarts into OTA mode ("Blu_OTA", vendor service only) or back into normal mode. */
    private fun reboot(ota: Boolean) {
        dropLink()
        otaMode = ota
        name = if (ota) "Blu_OTA" else "Blu Helmet"
        shadowOf(device).setName(name)
    }

    private val relay = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) connected = false
            post { onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) =
            post { onServicesDiscovered(gatt, status) }

        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            post { onCharacteristicRead(gatt, c, value, status) }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val value = c.value.clone()
            post { onCharacteristicWrite(gatt, c, status) }
            handler.post { onWrite(c, value) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
            post { onDescriptorWrite(gatt, d, status) }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = post { onMtuChanged(gatt, mtu, status) }
    }

    private fun service(uuid: UUID, vararg chars: Pair<UUID, ByteArray>) =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            chars.forEach { (id, value) ->
                addCharacteristic(BluetoothGattCharacteristic(id, PROPERTIES, PERMISSIONS).apply {
                    addDescriptor(BluetoothGattDescriptor(CCCD, PERMISSIONS))
                    this.value = value
                })
            }
        }

    companion object {
        private const val PROPERTIES = BluetoothGattCharacteristic.PROPERTY_READ or
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY
        private const val PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_READ or
            BluetoothGattCharacteristic.PERMISSION_WRITE

        private fun main(id: String): UUID = UUID.fromString("69206f$id-308d-11e7-93ae-92361f002671")
        private fun base(id: String): UUID = UUID.fromString("0000$id-0000-1000-8000-00805f9b34fb")
        private fun diag(id: String): UUID = UUID.fromString("9e67$id-7cc7-11e7-bb31-be2e44b06b34")

        val CCCD: UUID = base("2902")
        val MAIN = main("24")
        val FAN = main("25")
        val STATE = main("35")
        val OTA_SWITCH = main("38")
        val PILLION = main("40")
        val BUTTONS = main("42")
        val SWITCH_BUTTON = main("44")
        val VOLUME = main("46")
        val DEVICE_INFO = base("180a")
        val FIRMWARE = base("2a26")
        val HARDWARE = base("2a27")
        val BATTERY = base("180f")
        val BATTERY_LEVEL = base("2a19")
        val DIAGNOSIS = diag("df4c")
        val I2C = diag("e32a")
        val FAN_DIAGNOSIS = diag("e21c")
        val REBOOT = diag("e74e")
        val TRANSFER: UUID = UUID.fromString("dcedc0d0-3095-11e7-93ae-92361f002671")
        val DATA_SENT: UUID = UUID.fromString("dcedc0d7-3095-11e7-93ae-92361f002671")
        val VENDOR: UUID = UUID.fromString("4194b3e8-c543-11e7-abc4-cec278b6b50a")
        val OTA: UUID = UUID.fromString("4194bd34-c543-11e7-abc4-cec278b6b50a")

        /**
         * How the helmet's state byte answers each command byte: play music, pause, voice
         * notification on/off, recorder on/off, voice call on/off, accept/reject phone call,
         * pillion call, turn off.
         */
        val COMMAND_STATES = mapOf(0x81 to 2, 0x82 to 1, 0x83 to 6, 0x84 to 1, 0x85 to 8, 0x86 to 1,
            0x87 to 4, 0x88 to 1, 0x89 to 21, 0x90 to 1, 0x91 to 16, 0x92 to 25)
    }
}
