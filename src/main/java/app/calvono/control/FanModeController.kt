/*
 * Holds the fan, volume, battery, voice, settings and repository helpers a caller hands in,
 * re-exposes them under other names, and maps a requested PowerMode to a FanStatus.
 * resolveFanStatus first compares the request with the fan control's pending speed. A repeat
 * request yields a warning status and sends nothing. A new request applies the speed, capped when
 * battery is low, and yields the matching status. The device and call lambdas run only when
 * currentDevice or melnoliaCall is called, while pushMessage and turnOffDevice are exposed for
 * others to run.
 */
package app.calvono.control

import android.content.Context
import androidx.annotation.StringRes
import app.ble.control.BatteryLevelFeature
import app.ble.control.FanSpeedControl
import app.ble.control.VolumeController
import app.ble.state.PowerMode
import app.tellato.VoiceNoteRecorder
import app.data.RideRepository
import app.data.user.repo.UserRepository
import app.fan.state.FanCommand
import app.feature.SingleEventLiveData
import app.prefs.SettingsStore
import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Setting
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import speech.message.BaseMessage

class FanModeController internal constructor(
    val context: Context,
    val fanControl: FanSpeedControl,
    private val volumeControl: VolumeController,
    private val batteryReader: BatteryLevelFeature,
    private val voiceNoteRecorder: VoiceNoteRecorder,
    private val preferenceDataSource: SettingsStore,
    private val bluDeviceData: RideRepository,
    private val userData: UserRepository,
    val pushMessage: (BaseMessage) -> Unit,
    private val activateDevice: () -> BluDeviceMin,
    private val activateMelnoliaCall: () -> Unit,
    val turnOffDevice: () -> Unit
) {
    val fanModeHolder = SingleEventLiveData<FanCommand>()
    // The names BluService reads the helpers by.
    val volumeController get() = volumeControl
    internal val batterySource get() = batteryReader
    val voiceRecognizer get() = voiceNoteRecorder
    val settings get() = preferenceDataSource
    val deviceRepository get() = bluDeviceData
    val userRepository get() = userData
    /**
     * Runs the constructor lambda on each call; the result is not cached.
     */
    fun currentDevice() = activateDevice()
    fun melnoliaCall() = activateMelnoliaCall()

    /**
     * When mode equals fanControl.pendingSpeed, returns that mode's warning status without calling
     * applySpeed; otherwise applies a speed and returns the plain status.
     */
    fun resolveFanStatus(mode: PowerMode): FanStatus {
        return if (fanControl.pendingSpeed == mode)
            when (mode) {
                PowerMode.OffMode -> FanStatus.FanOffWarningStatus
                PowerMode.RegularMode -> FanStatus.FanRegularWarningStatus
                PowerMode.TurboMode -> FanStatus.FanTurboWarningStatus
                PowerMode.BeastMode -> FanStatus.FanBeastWarningStatus
            }
        else {

            // Elvis binds tighter than <, so a null battery reading counts as 100 and only a known
            // level below 20 caps BeastMode. Example: level 15, power saver on, BeastMode
            // requested gives applySpeed(TurboMode, true).
            if (batteryReader.getLevelData().value ?: 100 < 20
                && mode == PowerMode.BeastMode
                && preferenceDataSource.getBoolean(Setting.BluPowerSaverSetting)
            ) {
                fanControl.applySpeed(PowerMode.TurboMode, true)
            } else {
                fanControl.applySpeed(mode, true)
            }

            when (mode) {
                PowerMode.OffMode -> FanStatus.FanOffStatus
                PowerMode.RegularMode -> FanStatus.FanRegularStatus
                PowerMode.TurboMode -> FanStatus.FanTurboStatus
                PowerMode.BeastMode -> {
                    // Repeats the battery and power-saver test so the returned status matches the
                    // capped speed: in the example above this gives FanBeastLimitStatus instead of
                    // FanBeastStatus.
                    if (batteryReader.getLevelData().value ?: 100 < 20
                        && preferenceDataSource.getBoolean(Setting.BluPowerSaverSetting)
                    )
                        FanStatus.FanBeastLimitStatus
                    else
                        FanStatus.FanBeastStatus
                }
            }
        }
    }

    /**
     * Each status pairs a numeric code with a string resource id; UnknownStatus uses 0 for both.
     * Codes do not follow declaration order, for example FanDecreaseStatus is 1003 and
     * FanIncreaseStatus is 1004.
     */
    sealed class FanStatus(val code: Int, @StringRes val messageResId: Int) {

        object UnknownStatus : FanStatus(0, 0)

        object ConnectErrorStatus : FanStatus(1000, R.string.blu_connect_error)

        object FanOnStatus : FanStatus(1001, R.string.blu_connect_fan_on)

        object FanOffStatus : FanStatus(1002, R.string.blu_connect_fan_off)

        object FanIncreaseStatus : FanStatus(1004, R.string.blu_connect_fan_increase)

        object FanDecreaseStatus : FanStatus(1003, R.string.blu_connect_fan_decrease)


        object FanRegularStatus : FanStatus(1005, R.string.blu_connect_fan_regular)

        object FanTurboStatus : FanStatus(1006, R.string.blu_connect_fan_turbo)

        object FanBeastStatus : FanStatus(1007, R.string.blu_connect_fan_beast)


        object FanIncreaseWarningStatus : FanStatus(1022, R.string.blu_connect_fan_increase_warning)

        object FanDecreaseWarningStatus : FanStatus(1023, R.string.blu_connect_fan_decrease_warning)


        object FanOnWarningStatus : FanStatus(1013, R.string.blu_connect_fan_on_warning)

        object FanOffWarningStatus : FanStatus(1014, R.string.blu_connect_fan_off_warning)


        object FanRegularWarningStatus :
            FanStatus(1015, R.string.blu_connect_fan_regular_warning)

        object FanTurboWarningStatus :
            FanStatus(1016, R.string.blu_connect_fan_turbo_warning)

        object FanBeastWarningStatus :
            FanStatus(1017, R.string.blu_connect_fan_beast_warning)

        object DynamicFanOnWarningStatus :
            FanStatus(1018, R.string.blu_connect_dynamic_fan_on_warning)

        object DynamicFanOffWarningStatus :
            FanStatus(1019, R.string.blu_connect_dynamic_fan_off_warning)

        object FanBeastLimitStatus :
            FanStatus(1024, R.string.blu_connect_fan_beast_limit)


        object DynamicFanOnStatus : FanStatus(1008, R.string.blu_connect_dynamic_fan_on)

        object DynamicFanOffStatus : FanStatus(1009, R.string.blu_connect_dynamic_fan_off)

        object DynamicVolumeOnStatus : FanStatus(1010, R.string.blu_connect_dynamic_volume_on)

        object DynamicVolumeOffStatus : FanStatus(1011, R.string.blu_connect_dynamic_volume_off)

        object DynamicVolumeOnWarningStatus : FanStatus(
            1020,
            R.string.blu_connect_dynamic_volume_on_warning
        )

        /**
         * Shares its message resource with FanOffWarningStatus but has its own code, 1021, so the
         * two differ only by code.
         */
        object FanOffNoticeStatus : FanStatus(1021, R.string.blu_connect_fan_off_warning)

        /**
         * A class rather than an object, since the code depends on level: level 3 gives 2003. It
         * reuses the fan-on message.
         */
        class FanOnWithLevelStatus(level: Int) : FanStatus(2000 + level, R.string.blu_connect_fan_on)

        /**
         * Code 1025 with the same fan-on message as FanOnStatus and FanOnWithLevelStatus.
         */
        object FanOnDefaultStatus : FanStatus(1025, R.string.blu_connect_fan_on)

        /** Holds the status names that BluService reads, as extensions. */
        companion object
    }

}
