/*
 * Declares a contract for types that expose a read-only integer value.
 */
package app.feature

interface ValueHolder {
    val value: Int
}
