/*
 * Zero-argument callback that does nothing, shared as a single instance wherever a () -> Unit is
 * required.
 */
package app.ride

class NoOpCallback : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val instance = NoOpCallback()
    }
}
