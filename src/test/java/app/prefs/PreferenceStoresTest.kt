package app.prefs

import android.content.Context
import app.data.drain
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.model.Melnolia
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceStoresTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val executors = AppExecutors()

    @Test
    fun appPreferencesAreReadUnderTheKeysTheyAreWrittenUnder() {
        AppPreferences.instance = null // a store made by an earlier test would write on that test's executors
        val preferences = AppPreferences.getInstance(executors, context)
        assertFalse(preferences.getBoolean(AppPreferences.PrefKey.MainIntroDone))
        assertEquals("9,8,13,4,7", preferences.getString(AppPreferences.PrefKey.Equalizer))
        preferences.enable(AppPreferences.PrefKey.MainIntroDone)
        preferences.putSetting(AppPreferences.PrefKey.FwVersion, "1.2.3")
        drain(executors)
        assertTrue(AppPreferences.getInstance(executors, context).getBoolean(AppPreferences.PrefKey.MainIntroDone))
        assertEquals("1.2.3", context.getSharedPreferences("general_config", Context.MODE_PRIVATE).getString("fw_version", null))
        preferences.disable(AppPreferences.PrefKey.MainIntroDone)
        drain(executors)
        assertFalse(preferences.getBoolean(AppPreferences.PrefKey.MainIntroDone))
    }

    @Test
    fun propertyStoresKeepRemoteVersionsAndReferralCode() {
        val remote = PropertyStore(executors).apply { sharedPreferences = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE) }
        val user = UserPropertyStore(executors).apply { sharedPreferences = context.getSharedPreferences("user_config", Context.MODE_PRIVATE) }
        assertNull(remote.getString(PropertyStore.PropertyKey.TipsVersion))
        remote.putProperty(PropertyStore.PropertyKey.TipsVersion, "7")
        user.setUserProperty(UserPropertyStore.UserProperty.ReferralCodeProperty.instance, "ABCD2345")
        drain(executors)
        assertEquals("7", remote.getString(PropertyStore.PropertyKey.TipsVersion))
        assertNull(remote.getString(PropertyStore.PropertyKey.FdbkVersion))
        assertEquals("ABCD2345", user.getStringProperty(UserPropertyStore.UserProperty.ReferralCodeProperty.instance))
    }

    @Test
    fun recentDevicesAndPillionsAreNewestFirstAndAtMostFive() {
        val store = RecentDeviceStore.getInstance(executors, context)
        for (i in 1..6) {
            store.addRecentDevice(BluDeviceMin.Builder.build("BLU_$i", "00:00:00:00:00:0$i").apply { lastConnectedTime = i * 1000L })
        }
        store.addRecentDevice(BluDeviceMin.Builder.build("BLU_3", "00:00:00:00:00:03").apply { lastConnectedTime = 9000L })
        for (i in 1..6) {
            store.execute(SaveMelnoliaTask(store, Melnolia("P$i", "11:00:00:00:00:0$i", i * 1000L)))
        }
        drain(executors)
        assertEquals(listOf("BLU_3", "BLU_6", "BLU_5", "BLU_4", "BLU_2"), store.devices.map { it.deviceName })
        assertEquals(listOf("P6", "P5", "P4", "P3", "P2"), store.pillions.map { it.name })
    }
}
