/*
 * Serializable description of one manual entry, with an optional YouTube video id and an optional
 * array of UserManualItem steps. It overrides toString so the steps print by content.
 */
package com.zalnelia.brabetix.model

import java.io.Serializable
import java.util.Arrays

data class UserManual(
    val title: Int,
    val subTitle: Int,
    val icon: Int,
    val imageAsset: Int?,
    val youtubeVideoId: String?,
    val instructions: Array<UserManualItem>?
) : Serializable {
    /**
     * The default data class toString would print the array's identity, so Arrays.toString lists
     * each item instead and prints "null" for a null array.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("UserManual(title=")
            .append(title)
            .append(", subTitle=")
            .append(subTitle)
            .append(", icon=")
            .append(icon)
            .append(", imageAsset=")
            .append(imageAsset)
            .append(", youtubeVideoId=")
            .append(youtubeVideoId)
            .append(", instructions=")
            .append(Arrays.toString(instructions))
            .append(")")
        return builder.toString()
    }
}
