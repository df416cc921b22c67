/*
 * A (Long) -> Unit listener that ignores every value it gets.
 */
package app.bellelin

object TimestampChangeLambda : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
