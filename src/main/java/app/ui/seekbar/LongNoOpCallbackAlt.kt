/*
 * Callback that accepts a Long and does nothing, for places that require one.
 */
package app.ui.seekbar

object LongNoOpCallbackAlt : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
