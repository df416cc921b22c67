/*
 * Queued message from the routine source, with type 2 and sender ROUTINE.
 */
package speech.message

class RoutineMessage(message: String, timestamp: Long) : BaseMessage(2, "ROUTINE", message, timestamp)
