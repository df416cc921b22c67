/*
 * Converts a User into the shape stored in Firestore. Each PropertyName sets the document key,
 * such as user_id or fcm_token, in place of the Kotlin property name. The builder copies the
 * profile fields and records the messaging token with the time it was built. isLoggedIn and group
 * are not carried over.
 */
package com.zalnelia.brabetix.model

import com.google.firebase.firestore.PropertyName

/**
 * Data Model for User
 */
data class UserDocument(
    @PropertyName("user_id") val userId: String,
    @PropertyName("fullname") val fullName: String?,
    @PropertyName("username") val userName: String?,
    @PropertyName("user_profile_url") val userProfileUrl: String?,
    @PropertyName("email") val email: String?,
    @PropertyName("country") val country: String?,
    @PropertyName("city") val city: String?,
    @PropertyName("referral_code") val referralCode: String?,
    @PropertyName("fcm_token") val fcmToken: HashMap<String, Long>?
) {
    class Builder {
        companion object {
            /**
             * fcmToken holds exactly one entry, mapping the given token to
             * System.currentTimeMillis() at build time.
             */
            fun build(user: User, fcmToken: String): UserDocument {
                return UserDocument(
                    userId = user.userId,
                    fullName = user.fullName,
                    userName = user.userName,
                    userProfileUrl = user.userProfileUrl,
                    email = user.email,
                    country = user.country,
                    city = user.city,
                    referralCode = user.referralCode,
                    fcmToken = hashMapOf(fcmToken to System.currentTimeMillis())
                )
            }
        }
    }
}
