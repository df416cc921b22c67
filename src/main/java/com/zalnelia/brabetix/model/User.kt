/*
 * Builds a User from the signed-in Firebase account, or a logged-out placeholder when there is
 * none. The class is also a HashMap and a FirestoreEntity. Its entity key comes from a constant
 * string rather than from any field, so it is the same for every User. Its Firestore map getter
 * returns a new empty map, and the setter discards what it is given.
 */
package com.zalnelia.brabetix.model

import app.repo.FirestoreEntity
import app.feature.device.FormatUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.Exclude

/**
 * Data Model for User
 */
data class User(
    val userId: String,
    var fullName: String? = null,
    var userName: String? = null,
    var userProfileUrl: String? = null,
    var email: String? = null,
    var country: String? = null,
    var city: String? = null,
    var referralCode: String? = null,
    val isLoggedIn: Boolean,
    val group: ArrayList<String>? = null
) : HashMap<String, Any>(), FirestoreEntity<String> {
    class Builder {
        companion object {
            fun build(firebaseAuth: FirebaseAuth): User {
                // currentUser is null when nobody is signed in, which leads to the logged-out
                // placeholder below.
                return build(firebaseAuth.currentUser)
            }

            fun build(firebaseUser: FirebaseUser?): User {
                if (firebaseUser != null) {
                    // The part of the e-mail before "@" serves as the user name
                    val userName = (firebaseUser.email)?.split("@")?.get(0) ?: ""
                    val userId = firebaseUser.uid
                    val fullName = firebaseUser.displayName
                    val email = firebaseUser.email
                    val userProfileUrl = "${firebaseUser.photoUrl}"
                    // country, city, referralCode and group stay null here, and the first three
                    // can be set afterwards because they are vars.
                    return User(
                        fullName = fullName,
                        userId = userId,
                        userName = userName,
                        email = email,
                        userProfileUrl = userProfileUrl,
                        isLoggedIn = true
                    )
                }

                // Callers can tell this placeholder apart by isLoggedIn being false and userId
                // being empty.
                return User(userId = "", isLoggedIn = false)
            }
        }
    }

    /**
     * Exclude keeps Firestore from writing this getter as a document field, and the same applies
     * to fireStoreMap below.
     */
    @get:Exclude
    override val entityKey: String
        get() {
        return FormatUtils.Encoding.md5("someUser")
    }

    /**
     * Always returns an empty map.
     */
    @get:Exclude
    override var fireStoreMap: HashMap<String, Any>
        get() {
        return HashMap()
    }

    /**
     * Ignores the given map.
     */
        set(value) {

    }
}
