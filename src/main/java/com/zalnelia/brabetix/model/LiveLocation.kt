/*
 * Holds a user's shared location and converts it to and from a string-keyed map for the
 * FirestoreEntity contract. The getter builds a fresh map from the properties, and the setter
 * copies back only the keys that are present, so a partial map updates only those fields.
 */
package com.zalnelia.brabetix.model

import app.feature.device.FormatUtils
import app.repo.FirestoreEntity

class LiveLocation(
    var userName: String,
    var email: String,
    var timeStamp: Long,
    var isExpired: Boolean,
    var location: HashMap<String,Double>,
    var id :String
) : FirestoreEntity<String> {
    // Other names for the fields.
    constructor(userId: String, userEmail: String, docId: String, time: Long, active: Boolean, cords: HashMap<String, Double>) : this(userId, userEmail, time, active, cords, docId)

    override val entityKey: String
        get() {
        // Built from the untrimmed name directly followed by the email. The id plays no part in
        // the key.
        return FormatUtils.md5("$userName$email")
    }

    override var fireStoreMap: HashMap<String, Any>
        set(value) {
        // A present key holding null or another type makes its cast throw. The name is trimmed
        // here to match the getter.
        if (value.containsKey("userName")) userName = (value["userName"] as String).trim()
        if (value.containsKey("email")) email = value["email"] as String
        if (value.containsKey("timeStamp")) timeStamp = value["timeStamp"] as Long
        if (value.containsKey("isExpired")) isExpired = value["isExpired"] as Boolean
        if (value.containsKey("location")) location = value["location"] as HashMap<String,Double>
        if (value.containsKey("id")) id = value["id"] as String
    }

        get() {
        // Each read returns a new map, but the location map inside it is the same instance this
        // object holds.
        val fireStoreUpdateInWhole =  hashMapOf<String, Any>()
        fireStoreUpdateInWhole["userName"] = userName.trim()
        fireStoreUpdateInWhole["email"] = email
        fireStoreUpdateInWhole["timeStamp"] = timeStamp
        fireStoreUpdateInWhole["isExpired"] = isExpired
        fireStoreUpdateInWhole["location"] = location
        fireStoreUpdateInWhole["id"] = id
        return fireStoreUpdateInWhole;
    }

}
