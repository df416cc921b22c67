/*
 * Creates the value on first request, using double-checked locking on the instance.
 */
package app.feature.util

open class LazyValue<T>(val creator: () -> T) {
    @Volatile
    private var value: T? = null

    fun getOrCreate(): T = value ?: synchronized(this) {
        value ?: creator().also { value = it }
    }

    fun obtain(): T = getOrCreate()
}
