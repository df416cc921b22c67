/*
 * Leaf of a TriggerCondition tree with no children, holding an Operator, a Variable and a value
 * string whose type valueType names.
 */
package com.zalnelia.brabetix.model.trigger

import com.google.gson.annotations.SerializedName

data class NodeCondition(
    @SerializedName("isNode") override val isNode : String,
    @SerializedName("operator") val operator : Operator,
    @SerializedName("variable") val variable : Variable,
    @SerializedName("value") val value : String,
    @SerializedName("valueType") val valueType : ValueType
) : TriggerCondition()
