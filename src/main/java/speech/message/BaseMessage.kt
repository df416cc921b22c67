/*
 * Common fields of every spoken message; each instance gets a fresh random UUID unless one is
 * passed.
 */
package speech.message

import java.util.UUID

abstract class BaseMessage(
        val type: Int,
        val senderName: String,
        val message: String,
        val timestamp: Long,
        val uuid: String = UUID.randomUUID().toString(),
        var subtitle: String? = null)
