/*
 * A closed set of call-answering choices, each carrying integer code 0, 1 or 2 through
 * ValueHolder.
 */
package com.zalnelia.calvono.base

import app.feature.ValueHolder

/**
 * Answer phone options
 *
 */
sealed class AnswerPhoneOptions(override val value: Int) : ValueHolder {
    object Manual : AnswerPhoneOptions(0)
    object Auto : AnswerPhoneOptions(1)
    object Speaker : AnswerPhoneOptions(2)
}
