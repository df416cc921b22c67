/*
 * A tick callback that discards every value it receives, doing nothing.
 */
package app.tellato

object SilentTickHandler : (Long) -> Unit {
    override fun invoke(tick: Long) = Unit
}
