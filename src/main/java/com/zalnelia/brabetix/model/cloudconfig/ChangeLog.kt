/*
 * Serializable value holding a title, a ChangeLogType and the log lines; equals and hashCode are
 * written by hand and use the same three fields, so equal instances always hash alike.
 */
package com.zalnelia.brabetix.model.cloudconfig

import java.io.Serializable

data class ChangeLog(val title: String,
        val type: ChangeLogType,
        val log: Array<String>) : Serializable {

    // The log array is compared and hashed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so null or any other type returns false before the
        // cast below.
        if (javaClass != other?.javaClass) return false

        other as ChangeLog

        if (title != other.title) return false
        if (type != other.type) return false
        if (!log.contentEquals(other.log)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + log.contentHashCode()
        return result
    }
}
