package app.calvono.callbacks

/**
 * ----------------------------------------------------------------------------------------
 * EmptyCallback as a callback that does nothing
 */

object EmptyCallback : () -> Unit {
    /**
     * Passed where a callback is required but no action is wanted.
     */
    override fun invoke() {

    }
}
