/*
 * Callback that accepts a Long and does nothing, for places that require one.
 */
package app.ui.seekbar

object LongNoOpCallback : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
