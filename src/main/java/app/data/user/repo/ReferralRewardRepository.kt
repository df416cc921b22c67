package app.data.user.repo

import app.cache.referral.RewardCache
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.model.profile.referral.Reward
import timber.log.Timber

class ReferralRewardRepository(val referralRewardDao: RewardCache, val appExecutors: AppExecutors) {
    val rewardDao get() = referralRewardDao

    companion object{
        var instance: ReferralRewardRepository? = null
    }

    /**
     * Returns at once, and the insert runs later on the disk executor.
     */
    fun saveReward(reward: Reward){
        execute(
            Runnable {
                referralRewardDao.insert(reward)
            }
        )
    }

    /**
     * A submission failure is only logged, so the reward may never be saved.
     */
    private fun execute(task: Runnable){
        try{
            appExecutors.diskExecutor.execute(task)
        }catch (e: Exception){
            e.printStackTrace()
            Timber.d("ERROR: "+e.message)
        }


    }

}
