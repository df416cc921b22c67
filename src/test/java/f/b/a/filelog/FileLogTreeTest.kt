package f.b.a.filelog

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.feature.device.CsvLogger
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class FileLogTreeTest {

    @After
    fun uproot() = Timber.uprootAll()

    @Test
    fun taggedActionLogsAreAppendedAndOthersDropped() {
        val context = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Timber.plant(FileLogTree(context))

        Timber.tag("action_log").d("fan on")
        Timber.tag("misc").d("not kept")

        val text = CsvLogger.getLogFile("action_log", context)!!.readText()
        assertTrue(text.endsWith("\nfan on"))
        assertFalse(text.contains("not kept"))
    }
}
