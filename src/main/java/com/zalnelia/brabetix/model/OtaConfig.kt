/*
 * Describes a firmware update package parsed by Gson: version, download path, checksum, start
 * address, data byte and change-log lines. Because the change log is an array, equals and hashCode
 * are written by hand to use its contents.
 */
package com.zalnelia.brabetix.model

import com.google.gson.annotations.SerializedName

data class OtaConfig(
    @SerializedName("version")
    val version: String,

    @SerializedName("ota_path")
    val otaPath: String,

    @SerializedName("ota_sha")
    val sha: String,

    @SerializedName("start_address")
    val startingAddress: String,

    @SerializedName("data_byte")
    val dataByte: String,

    @SerializedName("change_log")
    val changeLogs: Array<String>
) {

    // Compares the change logs by content rather than by array reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the same runtime class, so a subclass instance never equals an
        // OtaConfig.
        if (javaClass != other?.javaClass) return false

        other as OtaConfig

        if (version != other.version) return false
        if (otaPath != other.otaPath) return false
        if (sha != other.sha) return false
        if (startingAddress != other.startingAddress) return false
        if (dataByte != other.dataByte) return false
        if (!changeLogs.contentEquals(other.changeLogs)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the field hashes with the multiplier 31 over the same fields as equals, using
        // contentHashCode so that configs that are equal also hash alike.
        var result = version.hashCode()
        result = 31 * result + otaPath.hashCode()
        result = 31 * result + sha.hashCode()
        result = 31 * result + startingAddress.hashCode()
        result = 31 * result + dataByte.hashCode()
        result = 31 * result + changeLogs.contentHashCode()
        return result
    }
}
