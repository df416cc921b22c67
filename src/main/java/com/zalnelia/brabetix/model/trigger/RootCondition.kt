/*
 * Inner node of a TriggerCondition tree: gate applies to the child list, whose entries may be
 * RootCondition or NodeCondition.
 */
package com.zalnelia.brabetix.model.trigger

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RootCondition(
        @SerializedName("isNode") override val isNode:String,
        @SerializedName("gate") val gate: Gate,
        @SerializedName("condition") val condition: ArrayList<TriggerCondition>
) : TriggerCondition()
