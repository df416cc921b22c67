/*
 * Base type for Gson-decoded trigger conditions.
 */
package com.zalnelia.brabetix.model.trigger

abstract class TriggerCondition {
    abstract val isNode : String
    /**
     * Renamed so it avoids clashing with the property's JVM getter isNode().
     */
    @JvmName("isNodeValue") fun isNode(): String = isNode
}
