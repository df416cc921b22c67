/*
 * A Long callback that ignores its argument; the slider listener hands it to debounce.
 */
package app.config.viewmodel

object LongIgnoreFunction : (Long) -> Unit {
    override fun invoke(value: Long) {
        // no-op
    }
}
