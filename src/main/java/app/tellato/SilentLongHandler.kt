/*
 * A (Long) -> Unit callback that ignores its argument and does nothing.
 */
package app.tellato

object SilentLongHandler : (Long) -> Unit {
    override fun invoke(tick: Long) = Unit
}
