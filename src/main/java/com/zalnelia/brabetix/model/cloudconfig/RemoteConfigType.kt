/*
 * Source-only marker for strings meant to hold one of the three type names below.
 */
package com.zalnelia.brabetix.model.cloudconfig

@Retention(AnnotationRetention.SOURCE)
annotation class RemoteConfigType{
    companion object {
        const val FEEDBACK = "feedback"
        const val TIPS = "tips"
        const val OTA = "ota"
    }
}
