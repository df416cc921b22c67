package app.database.dao

/**
 * Returns an event's time as a Long. Each implementation decides the unit.
 */
abstract class EventTimestamp<T> {
    abstract fun timestampOf(event: T): Long
}
