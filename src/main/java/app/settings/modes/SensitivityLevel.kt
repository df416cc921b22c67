/*
 * Defines four fixed sensitivity levels as singletons of a sealed class, each of which prints as
 * its label.
 */
package app.settings.modes

sealed class SensitivityLevel(val label: String) : LabeledOption {
    object LowLevel : SensitivityLevel(label = "Low")

    object MediumLevel : SensitivityLevel(label = "Medium")

    object HighLevel : SensitivityLevel(label = "High")

    object DynamicLevel : SensitivityLevel(label = "Dynamic")

    override fun toString(): String {
        return label
    }
}
