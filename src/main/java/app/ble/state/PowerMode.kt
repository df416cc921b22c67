/*
 * Four power levels, 0 to 3, each with a label that toString returns; value mirrors level.
 */
package app.ble.state

sealed class PowerMode(val level: Int, val label: String) {
    val value get() = level
    object OffMode : PowerMode(0, "off")
    object RegularMode : PowerMode(1, "regular")
    object TurboMode : PowerMode(2, "turbo")
    object BeastMode : PowerMode(3, "beast")
    /**
     * Companion getters return the same singletons under other names; LowMode resolves to
     * RegularMode, level 1.
     */
    companion object { val Off get() = OffMode; val Regular get() = RegularMode; val Turbo get() = TurboMode; val Beast get() = BeastMode
        // Names used by the helmet controller
        val LowMode get() = RegularMode }

    override fun toString(): String {
        return label
    }
}
