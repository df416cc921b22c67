/*
 * Gathers the user data source, referral API, property store and the notification and referral
 * repositories in one object shared through the companion. Sign-in state and the current user are
 * read from FirebaseAuth on every call, and nothing is cached here.
 */
package app.data.user.repo

import app.feature.device.AppExecutors
import app.network.ReferralApi
import app.prefs.UserPropertyStore
import app.repo.firestore.UserDataSource
import com.zalnelia.brabetix.model.User
import com.google.firebase.auth.FirebaseAuth

/**
 * The repository that manages all data related to the user.
 *
 */
class UserRepository private constructor(val userDataSource: UserDataSource, val authDataSource: ReferralApi,
                     val sessionHelper: UserPropertyStore,
                     val notificationRepository: AppNotificationRepository,
                    val referralRepository: ReferralRewardRepository,
                     appExecutors: AppExecutors) {
    // The DI modules call this with a trailing null, as the decompiled calls of the private constructor did.
    constructor(userDataSource: UserDataSource, authDataSource: ReferralApi, sessionHelper: UserPropertyStore, notificationRepository: AppNotificationRepository, referralRepository: ReferralRewardRepository, appExecutors: AppExecutors, marker: Any?) :
        this(userDataSource, authDataSource, sessionHelper, notificationRepository, referralRepository, appExecutors)
    val rewardRepository get() = referralRepository
    /**
     * getUser, currentUser() and currentUserNow all return the currentUser property.
     */
    fun getUser() = currentUser

    companion object {
        @JvmField var INSTANCE: UserRepository? = null
        var instance: UserRepository? get() = INSTANCE; set(value) { INSTANCE = value }
    }

    val repository get() = userDataSource
    fun currentUser() = currentUser
    /**
     * The currentUser property already compiles to getCurrentUser, so this function takes another
     * JVM name to avoid a signature clash.
     */
    @JvmName("currentUserNow") fun getCurrentUser() = currentUser
    /**
     * User.Builder.build makes this from FirebaseAuth on every read, so two reads can differ if
     * sign-in changed between them.
     */
    val currentUser: User
        get() = User.Builder.build(
            FirebaseAuth.getInstance()
        )

    fun isSignedIn(): Boolean{
        return FirebaseAuth.getInstance().currentUser != null
    }
    /**
     * This getter would compile to isSignedIn(), clashing with the function above, so it takes the
     * JVM name signedIn.
     */
    @get:JvmName("signedIn") val isSignedIn: Boolean get() = isSignedIn()
}
