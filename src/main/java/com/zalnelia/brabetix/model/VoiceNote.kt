/*
 * Holds one recorded voice note with its location, time and owner, and converts it to and from a
 * key-value map. fireStoreMap writes it out, setFireStoreMap reads values back, and entityKey
 * gives its store key.
 */
package com.zalnelia.brabetix.model

import app.feature.device.FormatUtils
import app.repo.FirestoreEntity

/**
 * The default id is an MD5 of userName, timeStamp, latitude and longitude joined by underscores,
 * computed once at construction, so later field changes leave it stale.
 */
data class VoiceNote(
    var fileName: String,
    var latitude: Double,
    var longitude: Double,
    var timeStamp: Long,
    var userName: String,
    var email: String,
    var isDeleted: Boolean = false,
    var isMuted: Boolean = false,
    var id: String =
        FormatUtils.md5String(
            "$userName${"_"}$timeStamp${"_"}${latitude}${"_"}${longitude}"
        )
) : FirestoreEntity<String> {

    /**
     * Only the six content fields go into the map; id, isDeleted and isMuted are left out.
     */
    override val fireStoreMap: HashMap<String, Any>
        get() {
        val map = HashMap<String, Any>()
        map.put("fileName", fileName)
        map.put("latitude", latitude)
        map.put("longitude", longitude)
        map.put("timeStamp", timeStamp)
        map.put("userName", userName)
        map.put("email", email)

        return map
    }

    /**
     * Only keys present are copied, so a partial map keeps the other fields; a value of another
     * type, such as a Long under latitude, throws ClassCastException.
     */
    fun setFireStoreMap(value: HashMap<String, Any>) {
        if (value.containsKey("fileName")) {
            fileName = value["fileName"] as String
        }

        if (value.containsKey("latitude")) {
            latitude = value["latitude"] as Double
        }

        if (value.containsKey("longitude")) {
            longitude = value["longitude"] as Double
        }

        if (value.containsKey("timeStamp")) {
            timeStamp = value["timeStamp"] as Long
        }

        if (value.containsKey("userName")) {
            userName = value["userName"] as String
        }

        if (value.containsKey("email")) {
            email = value["email"] as String
        }
    }

    override val entityKey: String
        get() {
        // Differs from id: it hashes userName and fileName with no separator.
        return FormatUtils.md5String("${userName}${fileName}")
    }

    override fun toString(): String {
        return ("\n "
                + "fileName : " + fileName + ",\n"
                + "latitude : " + latitude + " \n"
                + "longitude : " + longitude + " \n"
                + "timeStamp : " + timeStamp + " \n"
                + "userName : " + userName + " \n"
                + "email  : " + email + " \n")
    }

    companion object {
        const val TABLE_NAME = "_voice_note"
    }
}
