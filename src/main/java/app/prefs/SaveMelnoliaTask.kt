/*
 * Merges one Melnolia into the "pillions" set of a RecentDeviceStore, keeping one entry per
 * macAddress and at most five, newest by lastConnectedTimeStamp. It runs on whichever thread calls
 * run and reads store.preferences, so the store's sharedPreferences must already be set.
 */
package app.prefs

import com.zalnelia.brabetix.model.Melnolia

class SaveMelnoliaTask(private val store: RecentDeviceStore, private val melnolia: Melnolia) : Runnable {

    // Newest first, one entry per MAC address, at most five entries
    override fun run() {
        val slice = mutableListOf<Melnolia>()
        val currentStore = store.preferences.getStringSet("pillions", emptySet())
        currentStore?.let {
            val filtered = currentStore.map {
                store.gson.fromJson(it, Melnolia::class.java)
            }.filter {
                it.macAddress != melnolia.macAddress
            }
                .sortedByDescending { it.lastConnectedTimeStamp }
            slice.addAll(filtered)
        }
        slice.add(0, melnolia)
        // Five other stored pillions plus the new one make six; the slice keeps the new entry and
        // the four newest.
        if (slice.size > 5) {
            val sublist = slice.slice(0 until 5)
            slice.clear()
            slice.addAll(sublist)
        }
        val serializedList = slice.map {
            store.gson.toJson(it)
        }
        store.preferences.edit()
            .putStringSet(
                "pillions",
                serializedList.toSet()
            ).apply()
    }
}
