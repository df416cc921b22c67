package app.brabetix.store

import androidx.room.CoroutinesRoom
import app.data.freshDatabase
import app.json.adapters.FeedbackNegativeTrackAdapter
import app.json.adapters.TriggerConditionAdapter
import com.google.gson.GsonBuilder
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackData
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackExternalData
import com.zalnelia.brabetix.model.cloudconfig.tips.TipData
import com.zalnelia.brabetix.model.cloudconfig.tips.TipTemplate
import com.zalnelia.brabetix.model.trigger.NodeCondition
import com.zalnelia.brabetix.model.trigger.RootCondition
import com.zalnelia.brabetix.model.trigger.Trigger
import com.zalnelia.brabetix.model.trigger.TriggerCondition
import com.zalnelia.brabetix.model.trigger.TriggerType
import com.zalnelia.brabetix.model.trigger.Variable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteContentTest {
    private val feedbackJson = """[{"title":"Rate us","sheetName":"sheet1","index":2,"positiveTrackData":"store",
        "negativeTrackData":{"external":"true","title":"Tell us","formUrl":"https://form"},
        "trigger":{"isNode":"false","gate":"AND","condition":[{"isNode":"true","operator":"GT","variable":"TOTAL_RIDE_DISTANCE","value":"100","valueType":"LONG"}]}}]"""

    @Test
    fun feedbackTipsAndTriggersAreStoredAndMarked() = runBlocking {
        val db = freshDatabase()
        val gson = GsonBuilder()
            .registerTypeAdapter(TriggerCondition::class.java, TriggerConditionAdapter())
            .registerTypeAdapter(FeedbackNegativeTrackData::class.java, FeedbackNegativeTrackAdapter()).create()
        val feedback = gson.fromJson(feedbackJson, Array<Feedback>::class.java)
        assertTrue(feedback[0].negativeTrackData is FeedbackNegativeTrackExternalData)
        assertEquals(Variable.TOTAL_RIDE_DISTANCE, ((feedback[0].trigger as RootCondition).condition[0] as NodeCondition).variable)

        val tip = TipData("tip1", 1, "Header", TipTemplate.VIDEO, "Title", null, arrayListOf("a.png"), "yt")
        db.feedbackDao().replace(*feedback)
        db.tipsDao().replace(tip)
        db.triggerDao().replace(feedback.map { Trigger.Builder().build(it) } + Trigger.Builder().build(tip))
        assertEquals(tip.images, db.tipsDao().loadTip("tip1")!!.images)
        assertNull(db.tipsDao().loadTip("nothing"))

        val triggers = db.triggerDao()
        triggers.incrementTriggerCount("sheet1")
        triggers.markTriggerTriggered("sheet1", 10)
        triggers.markTriggerCompleted("tip1", 20)
        val dao = triggers as TriggerDao
        CoroutinesRoom.execute(dao.database, true, MarkTriggerDismissed(dao, 30, "tip1"))
        val sorted = triggers.getTriggerSorted()
        assertEquals(listOf("tip1", "sheet1"), sorted.map { it.resId })
        assertEquals(listOf(TriggerType.TIP, TriggerType.FEEDBACK), sorted.map { it.type })
        assertEquals(1, sorted[1].triggerCount)
        assertEquals(10L, sorted[1].triggeredAt)
        assertEquals(20L, sorted[0].completedAt)
        assertEquals(30L, sorted[0].dismissedAt)
        assertTrue(sorted[1].condition is RootCondition)

        triggers.replace(listOf(Trigger.Builder().build(feedback[0])))
        assertEquals(1, triggers.getTriggerSorted()[1].triggerCount)
    }
}
