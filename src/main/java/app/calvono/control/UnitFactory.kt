/*
 * A no-argument function that does nothing and returns Unit.
 */
package app.calvono.control

object UnitFactory : () -> Unit {
    override fun invoke() = Unit
}
