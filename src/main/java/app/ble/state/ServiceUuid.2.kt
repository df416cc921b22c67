package app.ble.state

import java.util.UUID

/**
 * Subclasses fix the UUID through the constructor; it never changes afterwards.
 */
abstract class ServiceUuid(val uuid: UUID)
