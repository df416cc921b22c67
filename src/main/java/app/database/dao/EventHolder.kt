/*
 * Generic abstract class with no members of its own.
 */
package app.database.dao

abstract class EventHolder<T>
