/*
 * Sealed base for remote config entries: every subclass supplies a type string and a version.
 */
package com.zalnelia.brabetix.model.cloudconfig

sealed class RemoteConfigData{
    @RemoteConfigType
    abstract val type: String
    abstract val version: String
}
