/*
 * Downloads, verifies and installs helmet firmware. downloadOta fetches the image named by
 * otaConfig from Firebase Storage and checks its SHA-1 against the config. It then calls startOta
 * when isInOtaMode is true, or else writes the enable opcode to the switch control. startOta gives
 * the binary and config to the update control and writes its erase command. otaConfig must first
 * be set by RemoteConfigListener, and states are reported through statusData.
 */
package app.calvono.control

import timber.log.Timber
import androidx.lifecycle.LiveData
import app.feature.device.CountdownHelper
import app.data.BytesSuccessListener
import app.data.FailureListener
import app.data.FirebaseStorageSource
import app.ble.control.FirmwareVersionFeature
import app.ble.control.OtaSwitchControl
import app.ble.control.OtaUpdateControl
import com.zalnelia.brabetix.model.OtaConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.security.MessageDigest
import no.nordicsemi.android.ble.data.Data
import java.util.Formatter

class OtaManager internal constructor(
    val otaUpdate: OtaUpdateControl,
    val otaUpdateSwitch: OtaSwitchControl,
    internal val bluFirmwareVersionReader: FirmwareVersionFeature,
    val isInOtaMode: LiveData<Boolean>,
    val disconnect: () -> Unit
) {
    val storage = FirebaseStorageSource()
    /**
     * Values fetched within the last 30 seconds are served from cache; the settings are applied
     * asynchronously to the shared remote config instance.
     */
    val configSettings = FirebaseRemoteConfigSettings.Builder().apply {
        setMinimumFetchIntervalInSeconds(30L)
    }
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setConfigSettingsAsync(configSettings.build())
    }

    val statusData = OtaStatusData()
    val executor = CountdownHelper()
    val timer get() = executor
    val status get() = statusData

    /**
     * Reading it before assignment throws; hasValidConfig catches that and returns false.
     */
    lateinit var otaConfig: OtaConfig
    var downloaded = false
    var firmwareBinary: ByteArray? = null
    /**
     * pending delegates to downloaded, so both names share one flag.
     */
    var pending by this::downloaded
    val otaBinaryArray: ByteArray get() = firmwareBinary ?: ByteArray(0)
    val firmwareManager get() = otaUpdate
    var attempts = 0

    /**
     * Bytes of the image the helmet has taken so far; the progress is this part of the binary.
     */
    var bytesSent = 0

    /**
     * resume runs startOta again, so the upload restarts at the erase command.
     */
    fun resume() = startOta()

    fun startOta() {
        Timber.d("startOta")

        // Starting is posted even when the binary or config is missing and nothing is written.
        statusData.state =
            OtaState.Starting

        val binary = firmwareBinary
        if (binary != null && ::otaConfig.isInitialized) {
            // Locking on otaUpdate keeps the flag reset, the config and firmware assignment and
            // the erase write from interleaving with other code that locks the same object.
            synchronized(otaUpdate) {
                otaUpdate.apply {
                    erased = false
                    uploaded = false
                    verified = false
                    otaConfig = this@OtaManager.otaConfig
                    firmware = binary
                    writer(characteristic, Data.from(eraseCommand), this)
                }
            }
        }
    }

    fun downloadOta() {
        Timber.d("downloadOta ${hasValidConfig()}")
        if (hasValidConfig()) {
            // Installing also covers the download; a failure replaces it with DownloadFailed.
            statusData.state = OtaState.Installing
            val otaPath = otaConfig.otaPath
            val onSuccess: (ByteArray?) -> Unit = { firmware ->
                Timber.d("onOtaDownloaded")
                if (firmware != null) {
                    // SHA-1 of the download as lowercase hex, compared with the configured checksum
                    val digest = MessageDigest.getInstance("SHA-1").digest(firmware)
                    val formatter = Formatter()
                    // %02x prints a Byte as its unsigned value, so -1 becomes "ff" and 10 becomes
                    // "0a". The 20-byte digest gives 40 characters.
                    for (byte in digest) {
                        formatter.format("%02x", byte)
                    }
                    // This is an exact string match, so the configured sha must be lowercase hex.
                    if (formatter.toString() == otaConfig.sha) {
                        firmwareBinary = firmware
                        // In OTA mode the upload starts now; otherwise only the enable opcode is
                        // written and startOta is not called here.
                        if (isInOtaMode.value == true) {
                            startOta()
                        } else {
                            otaUpdateSwitch.apply {
                                writer(characteristic, Data.opCode(enableValue), this)
                            }
                        }
                        downloaded = true
                    } else {
                        statusData.state = OtaState.DownloadFailed
                    }
                } else {
                    statusData.state = OtaState.DownloadFailed
                }
            }
            // Failures, including an object over the 2 MiB limit, are logged and set the state
            // to DownloadFailed.
            val onFail: (Exception) -> Unit = {
                Timber.e(it)
                statusData.state = OtaState.DownloadFailed
            }
            // Downloads at most 2 MiB
            storage.storage.getReferenceFromUrl(otaPath)
                .getBytes(2097152L)
                .addOnSuccessListener(BytesSuccessListener<ByteArray>(onSuccess))
                .addOnFailureListener(FailureListener(onFail))
        }
    }

    /**
     * Returns false when otaConfig is still uninitialized (the exception is caught) or when any of
     * its five fields is blank.
     */
    fun hasValidConfig(): Boolean {
        return try {
            otaConfig.let {
                it.version.isNotBlank()
                        && it.otaPath.isNotBlank()
                        && it.sha.isNotBlank()
                        && it.startingAddress.isNotBlank()
                        && it.dataByte.isNotBlank()
            }
        } catch (ex: Exception) {
            false
        }
    }

    companion object {
        // 1 if newVersion is higher, 0 if equal, -1 if lower or not parsable
        fun compareVersions(
            newVersion: String,
            currentVersion: String
        ): Int {
            // Example: ("1.2.10", "abcdef1.2.9") gives [1,2,10] against [1,2,9]; major and minor
            // tie and 10 > 9, so the result is 1. These inputs throw and yield -1: fewer than
            // three parts, a non-number, or a current string under six characters. Parts past the
            // third are ignored.
            return try {
                val v1Splits = newVersion.split(".")
                val v2Splits = currentVersion.substring(6).split(".") // skips the 6-character prefix
                val v1Num = intArrayOf(
                    v1Splits[0].toInt(),
                    v1Splits[1].toInt(),
                    v1Splits[2].toInt()
                )
                val v2Num = intArrayOf(
                    v2Splits[0].toInt(),
                    v2Splits[1].toInt(),
                    v2Splits[2].toInt()
                )
                // Parts are compared as numbers, major first; each later part decides only on a
                // tie.
                when {
                    v1Num[0] < v2Num[0] -> -1
                    v1Num[0] > v2Num[0] -> 1
                    else -> when {
                        v1Num[1] < v2Num[1] -> -1
                        v1Num[1] > v2Num[1] -> 1
                        else -> when {
                            v1Num[2] < v2Num[2] -> -1
                            v1Num[2] > v2Num[2] -> 1
                            else -> 0
                        }
                    }
                }
            } catch (ignored: Exception) {
                -1
            }
        }
    }
}
