/*
 * Room entity for a referral reward, keyed by rewardId, with order, status and body parts typed by
 * ReferralRewardData and a time value. The nested TypeConverter turns each of those three parts
 * into a Gson JSON string for storage and back when reading, so the table holds them as text
 * columns.
 */
package com.zalnelia.brabetix.model.profile.referral

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalnelia.brabetix.model.fcm.referral.ReferralRewardData
import com.google.gson.Gson

import java.io.Serializable

@Entity(tableName = Reward.TABLE_NAME)
data class Reward(
    @PrimaryKey val rewardId: String,
    val orderData: ReferralRewardData.ReferralOrderData,
    val rewardStatus: ReferralRewardData.ReferralRewardStatus,
    val rewardBody: ReferralRewardData.ReferralRewardBodyData,
    val time: Long
) : Serializable {
    // Stores the nested reward parts as JSON strings.
    class TypeConverter {

        companion object {
            /**
             * Each toStr converter has a strTo counterpart below with the types swapped; Room
             * picks a converter by matching its parameter and return type, and each call builds a
             * fresh Gson instance.
             */
            @androidx.room.TypeConverter
            @JvmStatic
            fun referralOrderToStr(t: ReferralRewardData.ReferralOrderData): String {
                return Gson().toJson(t)
            }

            @androidx.room.TypeConverter
            @JvmStatic
            fun rewardBodyToStr(t: ReferralRewardData.ReferralRewardBodyData): String {
                return Gson().toJson(t)
            }

            @androidx.room.TypeConverter
            @JvmStatic
            fun rewardStatusToStr(t: ReferralRewardData.ReferralRewardStatus): String {
                return Gson().toJson(t)
            }

            /**
             * Decoding relies on Gson matching JSON keys to field names, so renaming a field in
             * the nested classes stops stored rows from reading back into that field.
             */
            @androidx.room.TypeConverter
            @JvmStatic
            fun strToReferralOrder(s: String): ReferralRewardData.ReferralOrderData {
                return Gson().fromJson(
                    s,
                    ReferralRewardData.ReferralOrderData::class.java
                )
            }

            @androidx.room.TypeConverter
            @JvmStatic
            fun strToRewardBody(s: String): ReferralRewardData.ReferralRewardBodyData {
                return Gson().fromJson(
                    s,
                    ReferralRewardData.ReferralRewardBodyData::class.java
                )
            }

            @androidx.room.TypeConverter
            @JvmStatic
            fun strToRewardStatus(s: String): ReferralRewardData.ReferralRewardStatus {
                return Gson().fromJson(
                    s,
                    ReferralRewardData.ReferralRewardStatus::class.java
                )
            }
        }
    }

    companion object {
        const val TABLE_NAME = "_rewards"
    }
}
