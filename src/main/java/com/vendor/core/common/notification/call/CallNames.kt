package com.vendor.core.common.notification.call

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
typealias IncomingCallNotification = app.notification.action.CallHangUpAction
typealias OngoingCallNotification = app.notification.action.CallDeclineAction
