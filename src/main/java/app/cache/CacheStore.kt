/*
 * An interface with no members, so any class may implement it.
 */
package app.cache

interface CacheStore {
}
