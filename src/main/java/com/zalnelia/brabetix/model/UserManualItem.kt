/*
 * Serializable pair of integers, title and imageAsset, for one step of a UserManual.
 */
package com.zalnelia.brabetix.model

import java.io.Serializable

data class UserManualItem(
    val title: Int,
    val imageAsset: Int,
) : Serializable {
    /**
     * Produces the default data class format, e.g. title 1 and imageAsset 2 give
     * "UserManualItem(title=1, imageAsset=2)".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("UserManualItem(title=")
            .append(title)
            .append(", imageAsset=")
            .append(imageAsset)
            .append(")")
        return builder.toString()
    }

}
