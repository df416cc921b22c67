/*
 * Plain system announcement with type 0 and sender SYSTEM, the same type used by battery alerts.
 */
package speech.message

class SystemMessage(message: String, timestamp: Long) : BaseMessage(0, "SYSTEM", message, timestamp)
