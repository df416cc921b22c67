/*
 * A RemoteConfigData entry with the same fields as the feedback one.
 */
package com.zalnelia.brabetix.model.cloudconfig

data class TipsRemoteConfigMetaData(
    override val version: String,
    override val type: String,
    val storagePath: String
): RemoteConfigData()
