package com.zalnelia.calvono.ui.newui

import com.zalnelia.brabetix.model.ridemetric.TriggerRideStats
import com.zalnelia.brabetix.model.trigger.Gate
import com.zalnelia.brabetix.model.trigger.NodeCondition
import com.zalnelia.brabetix.model.trigger.Operator
import com.zalnelia.brabetix.model.trigger.RootCondition
import com.zalnelia.brabetix.model.trigger.ValueType
import com.zalnelia.brabetix.model.trigger.Variable
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The condition rules that pick a dash suggestion (J39). */
@RunWith(RobolectricTestRunner::class)
class TriggerRulesTest {
    private val fragment = DashSuggestionFragment().apply { rideStats = TriggerRideStats(5000, 0, 0, 0, 0, 0) }
    private fun distance(op: Operator, value: String) =
        NodeCondition("true", op, Variable.TOTAL_RIDE_DISTANCE, value, ValueType.LONG)

    @Test
    fun configuredValueIsComparedOnTheLeft() {
        assertTrue(fragment.evaluateCondition(distance(Operator.GT, "10000")))
        assertFalse(fragment.evaluateCondition(distance(Operator.LT, "10000")))
        assertTrue(fragment.evaluateCondition(distance(Operator.EQ, "5000")))
        assertFalse(fragment.evaluateCondition(null))
    }

    @Test
    fun gatesCombineTheirChildren() {
        val met = distance(Operator.EQ, "5000")
        val unmet = distance(Operator.EQ, "1")
        assertFalse(fragment.evaluateCondition(RootCondition("false", Gate.AND, arrayListOf(met, unmet))))
        assertTrue(fragment.evaluateCondition(RootCondition("false", Gate.OR, arrayListOf(met, unmet))))
        assertTrue(fragment.evaluateCondition(RootCondition("false", Gate.AND, arrayListOf())))
        assertFalse(fragment.evaluateCondition(RootCondition("false", Gate.OR, arrayListOf())))
    }
}
