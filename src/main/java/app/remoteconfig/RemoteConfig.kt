/*
 * Reads JSON strings from Firebase Remote Config and turns them into RemoteConfigData objects,
 * with the concrete subtype chosen by a "type" field in the JSON. Each RemoteConfig takes the
 * Firebase instance once and asks for a minimum fetch interval of 30 seconds. The companion holds
 * a shared instance that RemoteConfigFactory creates on first use.
 */
package app.remoteconfig

import com.zalnelia.brabetix.model.cloudconfig.FeedbackRemoteConfigMetaData
import com.zalnelia.brabetix.model.cloudconfig.RemoteConfigData
import com.zalnelia.brabetix.model.cloudconfig.TipsRemoteConfigMetaData
import app.feature.PolymorphicAdapterFactory
import app.feature.util.LazyValue
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.GsonBuilder

class RemoteConfig {

    private val adapter by lazy {
        PolymorphicAdapterFactory(RemoteConfigData::class.java, "type", false).also {
            it.withSubtype(FeedbackRemoteConfigMetaData::class.java, "feedback")
            it.withSubtype(TipsRemoteConfigMetaData::class.java, "tips")
        }
    }

    private val settings = FirebaseRemoteConfigSettings.Builder().let {
        it.setMinimumFetchIntervalInSeconds(30)
        return@let it
    }
    val remoteConfig = FirebaseRemoteConfig.getInstance().also {
        // applies the settings on the remote config's executor
        it.setConfigSettingsAsync(settings.build())
    }

    /**
     * A new Gson is built on each call, with the polymorphic adapter registered; for example, a
     * stored value of {"type":"tips",...} comes back as TipsRemoteConfigMetaData.
     */
    operator fun get(key: String): RemoteConfigData? {
        return GsonBuilder().also { it.registerTypeAdapterFactory(adapter) }.create()
            .fromJson(remoteConfig.getString(key), RemoteConfigData::class.java)
    }

    companion object : LazyValue<RemoteConfig>(RemoteConfigFactory)
}
