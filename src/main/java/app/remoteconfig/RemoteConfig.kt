package app.remoteconfig

import com.zalnelia.brabetix.model.cloudconfig.FeedbackRemoteConfigMetaData
import com.zalnelia.brabetix.model.cloudconfig.RemoteConfigData
import com.zalnelia.brabetix.model.cloudconfig.TipsRemoteConfigMetaData
import app.feature.PolymorphicAdapterFactory
import app.feature.util.LazyValue
import f.e.a.b.g.k.x
import f.e.c.c0.e
import f.e.c.c0.f_2
import f.e.c.c0.g
import f.e.e.l_2

class RemoteConfig {

    /**
     * The "type" field selects the subclass: "feedback" and "tips" map to their metadata classes.
     */
    private val adapter by lazy {
        PolymorphicAdapterFactory(RemoteConfigData::class.java, "type", false).also {
            it.withSubtype(FeedbackRemoteConfigMetaData::class.java, "feedback")
            it.withSubtype(TipsRemoteConfigMetaData::class.java, "tips")
        }
    }

    private val settings = g.b().let {
        it.a(30)
        return@let it
    }
    private val remoteConfig = f_2.b().also {
        // applies the settings on the remote config's executor
        x.c(it.b, e(it, g(settings, null)))
    }

    /**
     * Builds a new parser on each call with the polymorphic adapter registered, then parses the
     * value stored under key.
     */
    fun get(key: String): RemoteConfigData? {
        return l_2().also { it.e.add(adapter) }.a()
            .c(remoteConfig.c(key), RemoteConfigData::class.java)
    }

    companion object : LazyValue<RemoteConfig>(RemoteConfigFactory)
}
