package app.ble.state

import java.util.UUID

/**
 * A characteristic named by its UUID; the handlers look their characteristic up by sessionId.
 */
abstract class Identified(val uuid: UUID) {
    val sessionId: UUID get() = uuid
}
