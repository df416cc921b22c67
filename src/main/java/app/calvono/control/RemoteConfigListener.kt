/*
 * Handles a finished remote config fetch. It parses the "ota_upgrade_v2" JSON into the manager's
 * otaConfig and publishes the versions and change log. When the device is already in OTA mode, it
 * starts the download.
 */
package app.calvono.control

import timber.log.Timber
import com.zalnelia.brabetix.model.OtaConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson

class RemoteConfigListener(val manager: OtaManager) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            try {
                // Any failure here is only logged. The OTA-mode check still runs, and downloadOta
                // proceeds only if hasValidConfig passes.
                manager.otaConfig = Gson().fromJson(
                    manager.remoteConfig.getString("ota_upgrade_v2"),
                    OtaConfig::class.java
                ).apply {
                    manager.statusData.latestVersion = version

                    manager.statusData.changeLogs = changeLogs
                }
                // The current version is set only when the firmware reader already holds a value.
                manager.bluFirmwareVersionReader.firmwareVersion.value?.let {
                    manager.statusData.currentVersion = it
                }
            } catch (e: Exception) {
                Timber.e(e, "fetchLatestConfig")
            }

            if (manager.isInOtaMode.value == true) {
                manager.downloadOta()
            }

            Timber.d("Remote config fetched successfully ${manager.remoteConfig.getString("ota_upgrade_v2")}, ${manager.isInOtaMode.value}")

        } else {
            Timber.d("Remote config fetch failed")
        }
    }
}
