package app.settings.modes

/**
 * Only OffMode also carries OptionMarker; toString returns the label text.
 */
sealed class AssistMode(val label: String) : LabeledOption {
    object OffMode : AssistMode(label = "Off"), OptionMarker
    object RegularMode : AssistMode(label = "Regular")

    object TurboMode : AssistMode(label = "Turbo")
    object BeastMode : AssistMode(label = "Beast")
    object DynamicMode : AssistMode(label = "Dynamic")

    override fun toString(): String {
        return label
    }
}
