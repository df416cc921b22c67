/*
 * A closed set of call-rejection choices, each carrying integer code 0, 1 or 2 through
 * ValueHolder.
 */
package com.zalnelia.calvono.base

import app.feature.ValueHolder

/**
 * Options for rejecting phone calls
 *
 */
sealed class RejectPhoneOptions(override val value: Int) : ValueHolder {
    object Never : RejectPhoneOptions(0)
    object Busy : RejectPhoneOptions(1)
    object Decline : RejectPhoneOptions(2)
}
