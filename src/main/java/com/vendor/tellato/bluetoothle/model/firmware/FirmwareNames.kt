package com.vendor.tellato.bluetoothle.model.firmware

import app.ble.state.ExtendedCode
import app.ble.state.ModeCode

/**
 * The helmet commands this controller writes, by the code each one is sent as.
 */
object CalvoNoCommand {
    val VoiceNotificationActivate = ExtendedCode.FifthExtended
    val VoiceNotificationDeactivate = ExtendedCode.ThirdExtended
    val VoiceRecorderActivate = ExtendedCode.FourthExtended
    val VoiceRecorderDeactivate = ExtendedCode.SixthExtended
    val VoiceCallActive = ExtendedCode.SeventhExtended
    val VoiceCallDeactivate = ExtendedCode.EighthExtended
    val AcceptPhoneCall = ExtendedCode.NinthExtended
    val RejectPhoneCall = ExtendedCode.TenthExtended
    val MelnoliaCallActivate = ExtendedCode.EleventhExtended
    val TurnOff = ExtendedCode.TwelfthExtended
    val PlayMusic = ExtendedCode.FirstExtended
    val PauseMusic = ExtendedCode.SecondExtended
}

/**
 * The surface taps, by the button code the helmet reports for each.
 */
object TapEvent {
    val SingleTap = ModeCode.FirstMode
    val DoubleTap = ModeCode.SecondMode
    val TripleTap = ModeCode.ThirdMode
    val LongTap = ModeCode.FourthMode
}
