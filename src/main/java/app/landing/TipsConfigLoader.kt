package app.landing

import app.prefs.PropertyStore
import com.zalnelia.calvono.ui.aalanding.LandingActivity
import com.zalnelia.brabetix.model.cloudconfig.TipsRemoteConfigMetaData
import com.zalnelia.brabetix.model.cloudconfig.tips.TipData
import com.zalnelia.brabetix.model.trigger.Trigger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.GsonBuilder
import kotlinx.coroutines.launch

/**
 * Parses the downloaded tips config, stores the tips and a trigger for each of them, then saves
 * the config version via [PropertyStore].
 *
 * @param activity The current [LandingActivity] whose database and [PropertyStore] are used.
 */
class TipsConfigLoader<TResult>(
	val activity: LandingActivity,
	val tipsMetaData: TipsRemoteConfigMetaData,
) : OnCompleteListener<ByteArray> {
	/**
	 * task.result throws if the download failed. The text is decoded as UTF-8.
	 */
	override fun onComplete(task: Task<ByteArray>) {
		if (!task.isSuccessful) return
		val gson = String(task.result, Charsets.UTF_8)
		activity.launch {
			val tipsGson = GsonBuilder()
				.create()
			// Tips use a plain Gson with no custom adapters. A null parse ends the coroutine
			// without writing tips, triggers or the version.
			val tips = tipsGson
				.fromJson(gson, Array<TipData>::class.java).let { it ?: return@launch }
			// Save tips
			activity.database
				.tipDao()
				.replace(*tips)
			// Save a trigger for each tip
			activity.database
				.triggerDao()
				.replace(tips
					.map {
						Trigger.Builder().build(it)
					})
			// The version is written last, only after tips and their triggers are replaced.
			activity.remoteConfigDataSource.putProperty(PropertyStore.PropertyKey.TipsVersion,
				tipsMetaData.version)
		}
	}

}
