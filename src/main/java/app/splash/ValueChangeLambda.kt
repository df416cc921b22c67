/*
 * A (Long) -> Unit listener whose invoke does nothing with the value.
 */
package app.splash

object ValueChangeLambda : (Long) -> Unit {
    override fun invoke(value: Long) {}
}
