package app.database.dao

/**
 * Inserts one row and returns its row id. Each DAO implementation decides the conflict rule.
 */
abstract class EventTimestamp<T> {
    abstract fun insert(event: T): Long
}
