package app.settings.modes

/**
 * Only OffMode also carries OptionMarker; toString returns the label text.
 */
sealed class AssistMode(val label: String) : LabeledOption {
    companion object { val Regular get() = RegularMode; val Turbo get() = TurboMode; val Off get() = OffMode }
    // The label is also the value stored for the fan speed setting.
    val value: String
        get() = label

    object OffMode : AssistMode(label = "Off"), OptionMarker
    object RegularMode : AssistMode(label = "Regular")

    object TurboMode : AssistMode(label = "Turbo")
    object BeastMode : AssistMode(label = "Beast")
    object DynamicMode2 : AssistMode(label = "Dynamic")

    override fun toString(): String {
        return label
    }
}
