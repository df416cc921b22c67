/*
 * Holds one day's ride statistics for an address and derives display values from them. Most
 * figures are nullable. Fan speed data is a list of four durations read by index 0 to 3, and any
 * other size makes every fan getter return 0. Those four values are summed to give the base for
 * each fan percentage. Minute values round seconds up. The nested converter stores such lists as
 * comma-joined text and reads them back, summing several semicolon-separated records into one.
 */
package com.zalnelia.brabetix.model

import timber.log.Timber
import kotlin.math.ceil
import kotlin.math.roundToInt

data class DayRideStats(
    val address: String,
    val timeStamp: Long,
    val duration: Long? = null,
    val rideCount: Long? = null,
    val distance: Long? = null,
    val speedAvg: Long? = null,
    val speedMax: Long? = null,
    val phCallInCount: Int? = null,
    val phCallActiveCount: Int? = null,
    val phCallMissedCount: Int? = null,
    val waMsgCount: Int? = null,
    val waMsgReplyCount: Int? = null,
    val waMsgReplyLocCount: Int? = null,
    val vnOtherCount: Int? = null,
    val vnRecCount: Int? = null,
    val vnPlayCount: Int? = null,
    val fanSpeed: ArrayList<Long>? = null,
    val dynamicFanDuration: Int? = null,
    val volumeLevel: ArrayList<Long>? = null,
    val phCallDuration: Int? = null,
    val rpCallDuration: Int? = null,
    val vaCount: Int? = null,
    val vaActionFanCount: Int? = null,
    val vaActionVolumeCount: Int? = null,
    val vaActionMelnoliaCount: Int? = null,
    val vaActionOtherCount: Int? = null,
    val musicDuration: Int? = null
) {
    companion object {
        const val DURATION = "duration"
        const val TIMESTAMP = "timestamp"
        const val RIDE_COUNT = "ride_count"
    }

    val durationMilliSec: Long
        get() {
            // The duration is treated as seconds, and null counts as 0, so 90 becomes 90000.
            return (duration ?: 0) * 1000
        }

    // Share of the total fan duration in percent; 0 when it cannot be computed
    private fun getDurationProportion(duration: Long): Int {
        // For example, 30 out of a total of 120 gives 25.0, which rounds to 25. If the total is 0
        // and the duration is 0, the division gives NaN, roundToInt throws, and the catch returns
        // 0.
        return try {
            return ((duration / getTotalFanDuration().toDouble()) * 100).roundToInt()

        } catch (e: Exception) {
            0
        }
    }

    private fun isValuesValid(values: ArrayList<Long>?): Boolean {
        // Exactly four values are required, so a list of three or five values counts as invalid.
        return values != null && values.size == 4
    }

    fun getFanOffDuration(): Long {
        return if (isValuesValid(fanSpeed)) {
            fanSpeed?.get(0) ?: 0
        } else 0

    }

    fun getFanRegularDuration(): Long {
        return if (isValuesValid(fanSpeed)) {
            fanSpeed?.get(1) ?: 0
        } else 0
    }

    fun getFanTurboDuration(): Long {
        return if (isValuesValid(fanSpeed)) {
            fanSpeed?.get(2) ?: 0
        } else 0

    }

    fun getFanBeastDuration(): Long {
        return if (isValuesValid(fanSpeed)) {
            fanSpeed?.get(3) ?: 0
        } else 0
    }

    /**
     * The dynamic duration is compared against the four-speed total but is not part of that total.
     */
    val dynamicDurationPercent: Int
        get() {
            return getDurationProportion((dynamicFanDuration ?: 0).toLong())
        }

    val fanOffDurationPercent: Int
        get() {
            return getDurationProportion(getFanOffDuration())
        }

    val fanRegularDurationPercent: Int
        get() {
            return getDurationProportion(getFanRegularDuration())
        }

    val fanTurboDurationPercent: Int
        get() {
            return getDurationProportion(getFanTurboDuration())
        }

    val fanBeastDurationPercent: Int
        get() {
            return getDurationProportion(getFanBeastDuration())
        }

    val musicDurationMin: Int
        get() {
            // Any partial minute rounds up: 61 seconds gives 2, and null or 0 gives 0.
            return ceil(((musicDuration ?: 0) / 60.0)).roundToInt()
        }
    val phCallDurationMin: Int
        get() {
            return ceil(((phCallDuration ?: 0) / 60.0)).roundToInt()
        }
    val rpCallDurationMin: Int
        get() {
            return ceil(((rpCallDuration ?: 0) / 60.0)).roundToInt()
        }

    private fun getTotalFanDuration(): Long {
        return getFanOffDuration() + getFanRegularDuration() + getFanTurboDuration() + getFanBeastDuration()
    }


    class TypeConverter {

        companion object {

            @JvmStatic
            fun arrayLongToString(restProperties: ArrayList<Long>?): String? {
                return restProperties?.joinToString(",")
            }

            @JvmStatic
            fun stringToArrayLong(data: String?): ArrayList<Long> {
                Timber.d("stringToArrayLong $data")

                // Null gives an empty list, which the fan getters treat as invalid.
                if (data == null) return arrayListOf()

                val mergeArray = arrayListOf<Long>(0, 0, 0, 0)

                // Several ";"-separated records of four values are summed element-wise
                if (data.contains(";")) {
                    val remainingStringsList = data.split(";")

                    remainingStringsList.forEach {
                        val arrList = it.split(",")
                        if (arrList.size != 4) return@forEach
                        mergeArray[0] += arrList[0].toLong()
                        mergeArray[1] += arrList[1].toLong()
                        mergeArray[2] += arrList[2].toLong()
                        mergeArray[3] += arrList[3].toLong()
                    }
                    return mergeArray

                } else {
                    // A single record is parsed without the four-value check, so its size alone
                    // decides whether the fan getters accept it.
                    return ArrayList(data.split(",").map {
                        it.toLong()
                    })
                }
            }
        }
    }
}
