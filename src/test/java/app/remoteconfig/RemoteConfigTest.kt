package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zalnelia.brabetix.model.cloudconfig.FeedbackRemoteConfigMetaData
import com.zalnelia.brabetix.model.cloudconfig.TipsRemoteConfigMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun fetchedMetadataIsParsedByItsType() {
        val file = File.createTempFile("remote", ".json").apply {
            writeText("""{"feedback": {"type": "feedback", "version": "3", "storagePath": "feedback/v3.json"},
                "tips": "{\"type\": \"tips\", \"version\": \"5\", \"storagePath\": \"tips/v5.json\"}"}""")
        }
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, file.path)
        val config = RemoteConfig.getOrCreate()
        config.remoteConfig.fetchAndActivate()
        ShadowLooper.idleMainLooper()

        val feedback = config["feedback"] as FeedbackRemoteConfigMetaData
        assertEquals("feedback/v3.json", feedback.storagePath)
        assertEquals("3", feedback.version)
        assertEquals("tips/v5.json", (config["tips"] as TipsRemoteConfigMetaData).storagePath)
        assertNull(config["ota_upgrade_v2"])
        // The config is one per process: leave it empty for the tests that follow
        file.writeText("{}")
        config.remoteConfig.fetchAndActivate()
        System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY)
    }
}
