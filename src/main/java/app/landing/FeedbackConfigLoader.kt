package app.landing

import app.json.adapters.FeedbackNegativeTrackAdapter
import app.json.adapters.TriggerConditionAdapter
import app.prefs.PropertyStore
import com.zalnelia.calvono.ui.aalanding.LandingActivity
import com.zalnelia.brabetix.model.cloudconfig.FeedbackRemoteConfigMetaData
import com.zalnelia.brabetix.model.cloudconfig.feedback.Feedback
import com.zalnelia.brabetix.model.cloudconfig.feedback.FeedbackNegativeTrackData
import com.zalnelia.brabetix.model.trigger.Trigger
import com.zalnelia.brabetix.model.trigger.TriggerCondition
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.GsonBuilder
import kotlinx.coroutines.launch

/**
 * Parses the downloaded feedback config, stores the feedbacks and a trigger for each of them, then saves
 * the config version via [PropertyStore].
 *
 * @param activity The current [LandingActivity] whose database and [PropertyStore] are used.
 */
class FeedbackConfigLoader<TResult>(
	val activity: LandingActivity,
	val feedbackMetaData: FeedbackRemoteConfigMetaData,
) : OnCompleteListener<ByteArray> {
	/**
	 * task.result throws if the download failed. The bytes are decoded as UTF-8 before parsing.
	 */
	override fun onComplete(task: Task<ByteArray>) {
		if (!task.isSuccessful) return
		val gson = String(task.result, Charsets.UTF_8)
		activity.launch {
			val gsonBuilder = GsonBuilder()
			gsonBuilder.registerTypeAdapter(TriggerCondition::class.java, TriggerConditionAdapter())
			gsonBuilder.registerTypeAdapter(FeedbackNegativeTrackData::class.java, FeedbackNegativeTrackAdapter())
			val feedbackGson = gsonBuilder.create()
			// A null parse ends the coroutine before any write, so the stored feedbacks, triggers
			// and version stay unchanged.
			val feedback = feedbackGson
				.fromJson(gson, Array<Feedback>::class.java).let { it ?: return@launch }
			// Save feedbacks
			activity.database
				.feedbackDao()
				.replace(*feedback)
			// Save a trigger for each feedback
			activity.database
				.triggerDao()
				.replace(feedback
					.map {
						// One trigger is built per feedback, in array order. An empty array still
						// leads to both replace calls and a version update.
						Trigger.Builder().build(it)
					})
			// The version is saved only after both replace calls have finished, so it is not
			// advanced when parsing returns null.
			activity.remoteConfigDataSource.putProperty(PropertyStore.PropertyKey.FdbkVersion,
				feedbackMetaData.version)
		}
	}

}
