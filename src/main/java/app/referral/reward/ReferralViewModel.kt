/*
 * Backs the referral screen and its terms dialog. It pages stored rewards from the local database,
 * requests a referral code and saves it, and sends the terms dialog's buttons to the right back
 * stack entry. Requests run in launch blocks on this object's own scope, so clearing the view
 * model cancels them. The loading flag blocks overlapping requests and also drives the UI.
 * termsEnrolled decides where cancel and enroll return to.
 */
package app.referral.reward

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.Navigation
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.room.RoomSQLiteQuery
import app.cache.referral.RewardDao
import app.cache.referral.RewardDataSourceFactory
import app.feature.asAppCompatActivity
import app.prefs.ReferralCodeProperty
import app.prefs.ReferralEnrolledProperty
import app.data.user.repo.UserRepository
import com.zalnelia.calvono.R
import com.zalnelia.brabetix.model.ApiStatus
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.profile.referral.GenerateReferralCodeReq
import com.zalnelia.brabetix.model.profile.referral.GenerateReferralCodeRes
import com.zalnelia.brabetix.model.profile.referral.Reward
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.Response
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

class ReferralViewModel(val userData: UserRepository): ViewModel(), ReferralActions, CoroutineScope {
    /**
     * Parent job for every launch here; as a SupervisorJob, one failed child does not cancel the
     * scope.
     */
    val coroutineScope = SupervisorJob()

    /**
     * Each launch runs on the IO dispatcher under the parent job above.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope + Dispatchers.IO

    @JvmField
    val referralCode = ObservableField<String>()

    val user = ObservableField<User>()

    @JvmField
    val loading = ObservableBoolean()

    val discountLabel = ObservableField<String>("25%")

    val rewards : LiveData<PagedList<Reward>>

    val rewardAdapter = RewardAdapter(user)
    @JvmField
    val busy = ObservableBoolean()


    /**
     * Reward rows come newest first by time, ten per page; the 0 is the query's count of bound
     * arguments.
     */
    init {
        val dao = userData.referralRepository.rewardDao as RewardDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM _rewards ORDER BY time DESC", 0)
        val rowDataSourceFactory = RewardDataSourceFactory(dao, query)
        rewards = rowDataSourceFactory.toLiveData(pageSize = 10)
    }

    override fun onCleared() {
        coroutineScope.cancel()
        super.onCleared()
    }

    val termsEnrolled = ObservableBoolean()

    override val termsState: ObservableBoolean
        get() = termsEnrolled

    fun generateReferralCode(v : View) {
            launch {
                // Checking and setting loading under one lock means two quick taps start a single
                // request; the second sees true and returns.
                synchronized(loading) {
                    if (loading.get()) {
                        return@launch
                    }
                    loading.set(true)
                }
                run {
                    val date = Calendar.getInstance(TimeZone.getDefault())
                    date.timeInMillis = System.currentTimeMillis()

                    // A thrown exception, a non-2xx response or a body status other than SUCCESS
                    // each just clear loading and leave referralCode unchanged.
                    val response : Response<GenerateReferralCodeRes> = try {
                        userData.authDataSource.generateReferralCode(
                            GenerateReferralCodeReq(
                                userId = userData.getCurrentUser().userId
                            )
                        )
                    } catch (e: Exception) {
                        loading.set(false)
                        return@launch
                    }

                    if (!response.isSuccessful) {
                        loading.set(false)
                        return@launch
                    } else if (response.body()?.status != ApiStatus.SUCCESS) {
                        loading.set(false)
                        return@launch
                    } else {
                        // Only on success is the code stored as a user property, and only then is
                        // it shown.
                        userData.sessionHelper.setUserProperty(ReferralCodeProperty.instance, response.body()?.referralCode)
                    }

                    referralCode.set(response.body()?.referralCode)
                    loading.set(false)
                }
            }
    }

    /**
     * Acts only while the terms dialog is the current destination: with termsEnrolled it goes up
     * one level, otherwise it pops back to the profile landing screen, keeping that screen.
     */
    override fun onCancelClick(v: View) {
        v.context.asAppCompatActivity()?.also {
            val controller = Navigation.findNavController(it, R.id.fragContainer)
            controller.currentDestination?.also {
                when (it.id) {
                    R.id.rewardTermsDialogFragment -> {
                        if (termsEnrolled.get()) {
                            controller.navigateUp()
                        } else {
                            controller.popBackStack(R.id.profileLandingFragment, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * The request is only launched here, so the enrolled flag is saved and navigation happens
     * before the code arrives.
     */
    override fun onEnrollClick(v : View) {
        generateReferralCode(v)
        userData.sessionHelper.setUserProperty(ReferralEnrolledProperty.instance, true)
        v.context.asAppCompatActivity()?.also {
            val controller = Navigation.findNavController(it, R.id.fragContainer)
            controller.currentDestination?.also {
                when (it.id) {
                    R.id.rewardTermsDialogFragment -> {
                        if (termsEnrolled.get()) {
                            controller.navigateUp()
                        } else {
                            controller.popBackStack(R.id.referralFragment, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores termsEnrolled and returns to the profile landing screen whenever the terms dialog is
     * current.
     */
    override fun onDismissClick(v : View) {
        v.context.asAppCompatActivity()?.also {
            val controller = Navigation.findNavController(it, R.id.fragContainer)
            controller.currentDestination?.also {
                when (it.id) {
                    R.id.rewardTermsDialogFragment -> {
                        controller.popBackStack(R.id.profileLandingFragment, false)
                    }
                }
            }
        }
    }
}
