/*
 * Closed set of phone and audio states, each also holding a mutable flagged value. The object
 * states are singletons, so setting flagged on one is seen by every holder of it.
 */
package app.ble.state

/**
 * Phone and media states, each with a numeric code and a label.
 */
sealed class PhoneState(val code: Int, val label: String, var flagged: Boolean = false) {
    /**
     * Delegates to flagged, so reading or writing interrupted reads or writes flagged.
     */
    var interrupted by ::flagged
    /**
     * Read-only view of the same flagged value.
     */
    val interruptsAudio get() = flagged

    object IdleState : PhoneState(code = 0x0, label = "idle")
    object MusicState : PhoneState(code = 0x1, label = "music")
    object VoiceActiveState : PhoneState(code = 0x3, label = "va")
    object VoiceNoneState : PhoneState(code = 0x5, label = "vn")
    object VoiceRecognitionState : PhoneState(code = 0x7, label = "vr")
    object RingPlayingState : PhoneState(code = 0x9, label = "rp")
    /**
     * UnknownState and BlankState both have empty labels, so only code tells them apart.
     */
    object UnknownState : PhoneState(code = 0xb, label = "")
    /**
     * Each incoming call is a new instance with its own flagged; equality compares only
     * phoneNumber.
     */
    data class PhoneCallIncoming(val phoneNumber: String?) : PhoneState(code = 0xd, label = "phn_in")

    object PhoneCallActive : PhoneState(code = 0xf, label = "phn_active")
    object BlankState : PhoneState(code = 0x11, label = "")
    object OffState : PhoneState(code = 0x12, label = "off")

    // Names used by the helmet controller
    companion object { val MusicPlay get() = MusicState; val PhoneCallOngoing get() = VoiceActiveState
        val MusicPause get() = UnknownState; val VoiceNotificationActive get() = VoiceNoneState; val MelnoliaCall get() = RingPlayingState }
}
