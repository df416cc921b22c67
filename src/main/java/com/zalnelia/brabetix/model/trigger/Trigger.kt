/*
 * Row model for the trigger table, made from feedback or tip config by Builder, with TypeConverter
 * storing TriggerType as Gson JSON text.
 */
package com.zalnelia.brabetix.model.trigger

import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback
import com.zalnelia.brabetix.model.cloudconfig.tips.TipData

import com.google.gson.Gson

data class Trigger (

    val resId: String,
    val type: TriggerType,
    val triggeredAt: Long?,
    val completedAt: Long?,
    val dismissedAt: Long?,
    val condition: TriggerCondition?,
    val index : Int,
    val triggerCount: Int = 0

) {
    companion object {
        /**
         * Table name used by the storage layer for these rows.
         */
        const val TABLE_NAME = "_trigger"
    }

    /**
     * triggerTypeToStr writes the quoted JSON name, so FEEDBACK becomes "\"feedback\"", which
     * strToTriggerType reads back; a JSON null or unknown name gives TIP.
     */
    class TypeConverter {
        companion object {
            @JvmStatic
            fun triggerTypeToStr(t: TriggerType): String =
                Gson().toJson(t) ?: "tip"

            @JvmStatic
            fun strToTriggerType(s: String): TriggerType = Gson().fromJson(s, TriggerType::class.java) ?:
                TriggerType.TIP
        }
    }

    class Builder {

        /**
         * Feedback keeps its trigger as condition; all timestamps start null and triggerCount
         * defaults to 0.
         */
        fun build(feedback: Feedback): Trigger {
            return Trigger(
                resId = feedback.sheetName,
                type = TriggerType.FEEDBACK,
                triggeredAt = null,
                completedAt = null,
                dismissedAt = null,
                condition = feedback.trigger,
                index = feedback.index
            )
        }

        /**
         * Tips carry no condition, so condition is always null.
         */
        fun build(tipData: TipData): Trigger {
            return Trigger(
                resId = tipData.id,
                type = TriggerType.TIP,
                triggeredAt = null,
                completedAt = null,
                dismissedAt = null,
                condition = null,
                index = tipData.index
            )
        }
    }
}
