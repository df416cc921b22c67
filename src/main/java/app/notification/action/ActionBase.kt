/*
 * Base for notification actions; isRemoved returns the same value as isEnabled.
 */
package app.notification.action

import app.feature.notify.ParsedNotification

abstract class ActionBase : ParsedNotification() {
    abstract fun isEnabled(): Boolean
    fun isRemoved() = isEnabled()
}
