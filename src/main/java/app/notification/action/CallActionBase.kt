/*
 * Adds no members; it groups the call actions under one ActionBase subtype.
 */
package app.notification.action

abstract class CallActionBase : ActionBase()
