/*
 * Names fan and device commands by their label strings. Two commands are equal when their labels
 * match, and a command also equals a plain String holding its label. The companion returns the
 * same objects under alternate names, so DynamicFanOn is FanOn and MelnoliaCall is PillCall.
 */
package app.fan.state

sealed class FanCommand(val label: String) {
    data object PowerOn : FanCommand("on")
    data object PowerOff : FanCommand("off")
    data object FanOn : FanCommand("dy_fan_on")
    data object FanOff : FanCommand("dy_fan_off")
    data object SpeedUp : FanCommand("SPEED_INCREASE")
    data object SpeedDown : FanCommand("SPEED_DECREASE")
    data object SpeedTurbo : FanCommand("SPEED_TURBO")
    data object SpeedBeast : FanCommand("SPEED_BEAST")
    data object SpeedRegular : FanCommand("SPEED_REGULAR")
    data object FanSpeedFound : FanCommand("FAN_SPEED_FOUND")
    data object DynamicVolumeOn : FanCommand("DYNAMIC_VOLUME_ON")
    data object DynamicVolumeOff : FanCommand("DYNAMIC_VOLUME_OFF")
    data object VolumeUp : FanCommand("VOLUME_INCREASE")
    data object VolumeDown : FanCommand("VOLUME_DECREASE")
    data object PillCall : FanCommand("PILL_CALL")
    data object CheckBattery : FanCommand("CHECK_BATTERY")
    data object DeviceOff : FanCommand("DEVICE_OFF")
    data object VoiceRecognition : FanCommand("VOICE_REC")

    companion object {
        val DynamicFanOn get() = FanOn
        val DynamicFanOff get() = FanOff
        val SpeedIncrease get() = SpeedUp
        val SpeedDecrease get() = SpeedDown
        val VolumeIncrease get() = VolumeUp
        val VolumeDecrease get() = VolumeDown
        val MelnoliaCall get() = PillCall
    }

    /**
     * Being final, this equality applies to every command object. It is one-sided:
     * PowerOn.equals("on") is true, but "on".equals(PowerOn) is false, so the result depends on
     * which value is the receiver.
     */
    final override fun equals(other: Any?): Boolean {
        if (other is FanCommand) return other.label == label
        if (other is String) return other == label
        return false
    }

    /**
     * Hashing only the label gives a command the same hash as the String it equals, which keeps
     * hash-based lookups consistent with equals.
     */
    final override fun hashCode(): Int {
        return label.hashCode()
    }
}
