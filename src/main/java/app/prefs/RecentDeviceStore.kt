package app.prefs

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import app.feature.device.AppExecutors
import com.zalnelia.brabetix.model.Melnolia
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import com.google.gson.Gson

class RecentDeviceStore(private val appExecutors: AppExecutors, internal val gson: Gson = Gson()) {

    /**
     * This must be assigned before any read or write, or lateinit access throws.
     */
    lateinit var sharedPreferences: SharedPreferences

    internal val preferences: SharedPreferences
        get() = sharedPreferences

    /**
     * The string set carries no order, so entries are sorted newest first by their time. It is
     * empty when nothing is stored.
     */
    val devices: Array<BluDeviceMin>
        get() =
            preferences.getStringSet("devices", null)
                ?.map { gson.fromJson(it, BluDeviceMin::class.java) }
                ?.sortedByDescending { it.lastConnectedTime }
                ?.toTypedArray() ?: emptyArray()

    val pillions: Array<Melnolia>
        get() =
            preferences.getStringSet("pillions", null)
                ?.map { gson.fromJson(it, Melnolia::class.java) }
                ?.sortedByDescending { it.lastConnectedTimeStamp }
                ?.toTypedArray() ?: emptyArray()

    /**
     * This runs the work off the caller's thread. If the executor rejects it, the error is logged
     * and the work is dropped.
     */
    fun execute(runnable: Runnable) {
        try {
            appExecutors.diskExecutor.execute(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("ERROR: ${e.message}")
        }
    }

    fun save(device: BluDeviceMin) = addRecentDevice(device)

    fun addRecentDevice(bluDevice: BluDeviceMin) {
        // Newest first, one entry per MAC address, at most five entries
        execute(Runnable {
            val slice = mutableListOf<BluDeviceMin>()
            // An existing entry with the same MAC is removed first, so the new device appears once
            // and at the head.
            val currentStore = preferences.getStringSet("devices", emptySet())
            currentStore?.let {
                val filtered = currentStore.map {
                    gson.fromJson(it, BluDeviceMin::class.java)
                }.filter {
                    it.macAddress != bluDevice.macAddress
                }.sortedByDescending { it.lastConnectedTime }
                slice.addAll(filtered)
            }
            slice.add(0, bluDevice)
            // With five stored and none matching, the new one makes six, which is trimmed to the
            // newest five. If one matches, 4 + 1 = 5 and nothing is trimmed.
            if (slice.size > 5) {
                val sublist = slice.slice(0 until 5)
                slice.clear()
                slice.addAll(sublist)
            }
            val serializedList = slice.map {
                gson.toJson(it)
            }
            preferences.edit()
                .putStringSet(
                    "devices",
                    serializedList.toSet()
                ).apply()
        })
    }

    companion object {
        var instance: RecentDeviceStore? = null

        /**
         * One instance is reused, but its preferences are reassigned to the "devices" file on every call.
         */
        fun getInstance(appExecutors: AppExecutors, context: Context): RecentDeviceStore {
            if (instance == null) instance = RecentDeviceStore(appExecutors)
            instance!!.sharedPreferences = context.getSharedPreferences("devices", Context.MODE_PRIVATE)
            return instance!!
        }
    }
}
