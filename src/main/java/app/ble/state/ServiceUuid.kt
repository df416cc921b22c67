/*
 * Holds the GATT service and characteristic UUIDs as singletons, grouped per service. Services and
 * characteristic groups sit in separate hierarchies, so code that accepts a ServiceUuid cannot
 * take a characteristic. A few named accessors return existing characteristic objects under other
 * names; they do not create new UUIDs.
 */
package app.ble.state

import java.util.UUID

/**
 * Each service is declared next to its characteristics. The characteristic groups extend
 * Identified, while the service objects extend ServiceUuid.
 * Subclasses fix the UUID through the constructor; it never changes afterwards.
 */
sealed class ServiceUuid(val uuid: UUID) {
    companion object {
        /**
         * Returns the same BatteryService object declared below.
         */
        val BATTERY_SERVICE get() = BatteryService
    }

    sealed class MainServiceChars(uuid: UUID) : Identified(uuid) {
        /**
         * These UUIDs share their tail with MainService and differ only in the last four digits of
         * the first group: 6f24 for the service and 6f25 to 6f46 for these characteristics.
         */
        data object MainChar25 : MainServiceChars(UUID.fromString("69206f25-308d-11e7-93ae-92361f002671"))
        data object MainChar35 : MainServiceChars(UUID.fromString("69206f35-308d-11e7-93ae-92361f002671"))
        data object MainChar38 : MainServiceChars(UUID.fromString("69206f38-308d-11e7-93ae-92361f002671"))
        data object MainChar40 : MainServiceChars(UUID.fromString("69206f40-308d-11e7-93ae-92361f002671"))
        data object MainChar42 : MainServiceChars(UUID.fromString("69206f42-308d-11e7-93ae-92361f002671"))
        data object MainChar44 : MainServiceChars(UUID.fromString("69206f44-308d-11e7-93ae-92361f002671"))
        data object MainChar46 : MainServiceChars(UUID.fromString("69206f46-308d-11e7-93ae-92361f002671"))
    }

    data object MainService : ServiceUuid(UUID.fromString("69206f24-308d-11e7-93ae-92361f002671"))
    {
        /**
         * STATE and BUTTONS return the existing MainChar35 and MainChar42 objects, so they compare
         * equal to them.
         */
        val STATE = MainServiceChars.MainChar35
        val BUTTONS = MainServiceChars.MainChar42
    }

    /**
     * ControlService is a plain object rather than a ServiceUuid and carries no UUID of its own.
     * Its Characteristics return MainChar25 and MainChar38.
     */
    object ControlService {
        object Characteristics {
            val FanSpeed = MainServiceChars.MainChar25
            val OtaSwitch = MainServiceChars.MainChar38
        }
    }

    sealed class SecondaryServiceChars(uuid: UUID) : Identified(uuid) {
        /**
         * These share the secondary service's tail and differ only in the first group.
         */
        data object SecondaryCharA : SecondaryServiceChars(UUID.fromString("9e67e32a-7cc7-11e7-bb31-be2e44b06b34"))
        data object SecondaryCharB : SecondaryServiceChars(UUID.fromString("9e67e21c-7cc7-11e7-bb31-be2e44b06b34"))
        data object SecondaryCharC : SecondaryServiceChars(UUID.fromString("9e67e74e-7cc7-11e7-bb31-be2e44b06b34"))
    }

    data object SecondaryService : ServiceUuid(UUID.fromString("9e67df4c-7cc7-11e7-bb31-be2e44b06b34"))

    sealed class VendorServiceChars(uuid: UUID) : Identified(uuid) {
        /**
         * UUID.fromString ignores case, so these uppercase literals match lowercase ones under
         * UUID equality. uuid.toString() returns lowercase, though, so it differs from the literal
         * text.
         */
        data object VendorChar : VendorServiceChars(UUID.fromString("4194BD34-C543-11E7-ABC4-CEC278B6B50A"))
    }

    data object VendorService : ServiceUuid(UUID.fromString("4194B3E8-C543-11E7-ABC4-CEC278B6B50A"))

    sealed class DeviceInfoServiceChars(uuid: UUID) : Identified(uuid) {
        /**
         * These are the Bluetooth SIG Hardware Revision String (0x2A27) and Firmware Revision
         * String (0x2A26), placed on the standard base UUID.
         */
        data object HardwareRevisionChar : DeviceInfoServiceChars(UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb"))
        data object FirmwareRevisionChar : DeviceInfoServiceChars(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"))
    }

    /**
     * Standard Device Information service, 0x180A.
     */
    data object DeviceInfoService : ServiceUuid(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"))

    sealed class FirmwareServiceChars(uuid: UUID) : Identified(uuid) {
        /**
         * Same tail as FirmwareService; only the last digit of the first group differs (d7 against
         * d0).
         */
        data object FirmwareChar : FirmwareServiceChars(UUID.fromString("dcedc0d7-3095-11e7-93ae-92361f002671"))
    }

    data object FirmwareService : ServiceUuid(UUID.fromString("dcedc0d0-3095-11e7-93ae-92361f002671"))

    sealed class BatteryServiceChars(uuid: UUID) : Identified(uuid) {
        /**
         * ServiceConfigHolder carries the standard Battery Level UUID 0x2A19.
         */
        data object ServiceConfigHolder : BatteryServiceChars(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"))
    }

    /**
     * Standard Battery Service, 0x180F.
     */
    data object BatteryService : ServiceUuid(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"))
}
