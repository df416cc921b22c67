/*
 * Holds the config screen's observable state for data binding: the current user, device state, a
 * list of selected permissions, many flags and slider values. Fixed arrays give the permission set
 * for each mode, and several of them come from FeatureItem entries. checkFirmwareVersion adds the
 * firmware-update permission to the selected list or removes it, after comparing the device
 * firmware with a fixed version. Single-event LiveData streams are built lazily by small factory
 * objects. seekConfig holds the ArmorController that RangeSliderChangeListener calls with new
 * slider values.
 */
package app.config.viewmodel

import app.calvono.control.ArmorController
import app.calvono.control.OtaManager
import app.calvono.control.state.DeviceState
import app.feature.FeatureItem
import app.feature.SingleEventLiveData
import app.feature.addUnique
import app.prefs.SettingsStore
import com.zalnelia.calvono.base.Permission
import com.zalnelia.brabetix.model.User
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.lifecycle.ViewModel

class ConfigViewModel(private val preferenceDataSource: SettingsStore) : ViewModel() {

    var pageIndex = ObservableInt()
    var currentUser = ObservableField<User?>()

    val deviceStates = ObservableField<DeviceState>()
    val devices = ObservableField<BluDeviceMin>()

    /**
     * checkFirmwareVersion edits this list, and as an ObservableArrayList it notifies bound views
     * on each change.
     */
    val selectedPermissions = ObservableArrayList<Permission>()

    val defaultPermissions: Array<Permission> = arrayOf(
            Permission.AndroidUpdateState,
            Permission.NotificationPermission,
    )

    /**
     * Holds the same two entries as defaultPermissions.
     */
    val basePermissions: Array<Permission> = arrayOf(
            Permission.AndroidUpdateState,
            Permission.NotificationPermission,
    )

    /**
     * The base pair plus contacts access.
     */
    val extendedPermissions: Array<Permission> = arrayOf(
            Permission.AndroidUpdateState,
            Permission.NotificationPermission,
            Permission.ContactsPermission
    )

    /**
     * These follow whatever permissions the named FeatureItem entries declare, so changing a
     * feature changes these sets.
     */
    val seekModePermissions: Array<Permission> = FeatureItem.AutoPhone.permissions

    val gpsPermissions: Array<Permission> = FeatureItem.VoiceNote2.permissions

    val devicePermissions: Array<Permission> = FeatureItem.RideRoutine.permissions

    val adminPermissions: Array<Permission> = FeatureItem.RideMetric.permissions

    /**
     * PermissionTypeFilter matches the first entry here and CalmeTiaFilter the second.
     */
    val seekPermissions: Array<Permission> = arrayOf(
            Permission.ConnectionState,
            Permission.FirmwareUpdateState
    )

    /**
     * Matches only FirmwareUpdateState, the second seekPermissions entry, so removeAll drops every
     * copy of it from the list.
     */
    private object CalmeTiaFilter : (Permission) -> Boolean {
        override fun invoke(item: Permission): Boolean {
            return item is Permission.FirmwareUpdateState
        }
    }

    fun checkFirmwareVersion(fwVersion: String) {
        // If compareVersions("1.0.4", fwVersion) returns less than 1, the firmware-update
        // permission is removed; otherwise it is added through addUnique.
        if (OtaManager.compareVersions("1.0.4", fwVersion) < 1) {
            selectedPermissions.removeAll(CalmeTiaFilter)
        } else {
            selectedPermissions.addUnique(Permission.FirmwareUpdateState)
        }
    }

    /**
     * Starts at -1 instead of a real position.
     */
    var selectedPosition = ObservableInt(-1)

    val isLoading = ObservableBoolean()

    val isConnected = ObservableBoolean()

    val isRefreshing = ObservableBoolean()

    val retryCounter = ObservableLong()

    val statusMessage = ObservableField<String>()

    val showSeekBar = ObservableBoolean()

    val showHeader = ObservableBoolean()

    val isConfigured = ObservableBoolean()

    val seekEnabled = ObservableBoolean()

    val isVisible = ObservableBoolean()

    val sliderVisible = ObservableBoolean()

    val hasAdmin = ObservableBoolean()

    val isInternal = ObservableBoolean()

    val isDeleting = ObservableBoolean()

    val isMoving = ObservableBoolean()

    val isLocked = ObservableBoolean()

    val lastError = ObservableField<String?>()

    val enabled = ObservableBoolean(false)

    val isSubscribed = ObservableBoolean()

    val isBusy = ObservableBoolean()

    val wasSeeking = ObservableBoolean()

    val measured = ObservableBoolean()

    val isFirst = ObservableBoolean()

    val stepSize = ObservableInt(9)

    val minValue = ObservableInt(8)

    val maxValue = ObservableInt(13)

    val spacing = ObservableInt(4)

    val cooldown = ObservableInt(7)

    /**
     * timeoutSeconds and limitPercent are overwritten from the two slider thumbs by
     * RangeSliderChangeListener, so these numbers are only the starting values.
     */
    val timeoutSeconds = ObservableInt(60)

    val limitPercent = ObservableInt(80)

    val offset = ObservableInt(0)

    /**
     * Each stream is built by its factory on first access, and lazy's default mode synchronizes
     * that first creation.
     */
    private val permissionEvents: SingleEventLiveData<Unit> by lazy(EventFactory.unitFactory)
    private val boolEvents: SingleEventLiveData<Boolean> by lazy(BoolEventFactory)
    private val countEvents: SingleEventLiveData<Int> by lazy(IntEventFactory)
    private val seekEvents: SingleEventLiveData<Unit> by lazy(EventFactory.seekFactory)
    private val toggleEvents: SingleEventLiveData<Unit> by lazy(EventFactory.toggleFactory)

    /**
     * The index only tells the three shared instances apart; invoke ignores it and returns a new
     * SingleEventLiveData each time.
     */
    private class EventFactory(private val index: Int) : () -> SingleEventLiveData<Unit> {

        override fun invoke(): SingleEventLiveData<Unit> {
            return SingleEventLiveData()
        }

        companion object {
            val unitFactory: () -> SingleEventLiveData<Unit> = EventFactory(0)
            val seekFactory: () -> SingleEventLiveData<Unit> = EventFactory(1)
            val toggleFactory: () -> SingleEventLiveData<Unit> = EventFactory(2)
        }
    }

    private object IntEventFactory : () -> SingleEventLiveData<Int> {
        override fun invoke(): SingleEventLiveData<Int> {
            return SingleEventLiveData()
        }
    }

    private object BoolEventFactory : () -> SingleEventLiveData<Boolean> {
        override fun invoke(): SingleEventLiveData<Boolean> {
            return SingleEventLiveData()
        }
    }

    /**
     * Exposed as a plain JVM field. It stays null until assigned, and the slider listener skips
     * the controller call while it is null.
     */
    @JvmField
    var seekConfig: ArmorController? = null
}
