package com.vendor.core.common.notification.call

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
typealias IncomingCallNotification = app.notification.action.CallHangUpAction
typealias OngoingCallNotification = app.notification.action.CallDeclineAction
