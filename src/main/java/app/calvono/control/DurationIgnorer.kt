/*
 * A shared no-op callback that takes a Long and discards it.
 */
package app.calvono.control

class DurationIgnorer : (Long) -> Unit {
    companion object {
        val instance = DurationIgnorer()
    }

    override fun invoke(value: Long) {
        // ignore
    }
}
