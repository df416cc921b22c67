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
import l.l.j_2
import l.l.k_2
import l.l.l_2
import l.l.m_2
import l.l.o_2
import l.q.b0

/**
 * Holds the state of the config screen; preferenceDataSource is only kept here.
 */
class ConfigViewModel(private val preferenceDataSource: SettingsStore) : b0() {

    var pageIndex = m_2()
    var currentUser = l_2<User?>()

    val deviceStates = l_2<DeviceState>()
    val devices = l_2<BluDeviceMin>()

    val selectedPermissions = j_2<Permission>()

    val defaultPermissions: Array<Permission> = arrayOf(
            Permission.AndroidUpdateState,
            Permission.NotificationPermission,
    )

    val basePermissions: Array<Permission> = arrayOf(
            Permission.AndroidUpdateState,
            Permission.NotificationPermission,
    )

    val extendedPermissions: Array<Permission> = arrayOf(
            Permission.AndroidUpdateState,
            Permission.NotificationPermission,
            Permission.ContactsPermission
    )

    /**
     * Taken from FeatureItem.AutoPhone, so changes to that feature's permissions change this set.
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

    private object CalmeTiaFilter : (Permission) -> Boolean {
        override fun invoke(item: Permission): Boolean {
            return item is Permission.FirmwareUpdateState
        }
    }

    /**
     * When compareVersions("1.0.4", fwVersion) returns less than 1, every FirmwareUpdateState
     * entry is removed. Otherwise it is added through addUnique.
     */
    fun checkFirmwareVersion(fwVersion: String) {
        if (OtaManager.compareVersions("1.0.4", fwVersion) < 1) {
            selectedPermissions.removeAll(CalmeTiaFilter)
        } else {
            selectedPermissions.addUnique(Permission.FirmwareUpdateState)
        }
    }

    var selectedPosition = m_2(-1)

    val isLoading = k_2()

    val isConnected = k_2()

    val isRefreshing = k_2()

    val retryCounter = o_2()

    val statusMessage = l_2<String>()

    val showSeekBar = k_2()

    val showHeader = k_2()

    val isConfigured = k_2()

    val seekEnabled = k_2()

    val isVisible = k_2()

    val sliderVisible = k_2()

    val hasAdmin = k_2()

    val isInternal = k_2()

    val isDeleting = k_2()

    val isMoving = k_2()

    val isLocked = k_2()

    val lastError = l_2<String?>()

    val enabled = k_2(false)

    val isSubscribed = k_2()

    val isBusy = k_2()

    val wasSeeking = k_2()

    val measured = k_2()

    val isFirst = k_2()

    val stepSize = m_2(9)

    val minValue = m_2(8)

    val maxValue = m_2(13)

    val spacing = m_2(4)

    val cooldown = m_2(7)

    /**
     * RangeSliderChangeListener writes the first slider value here on every change.
     */
    val timeoutSeconds = m_2(60)

    /**
     * RangeSliderChangeListener writes the second slider value here on every change.
     */
    val limitPercent = m_2(80)

    val offset = m_2(0)

    /**
     * Each lazy property builds its event holder on first access, not at construction.
     */
    private val permissionEvents: SingleEventLiveData<Unit> by lazy(EventFactory.unitFactory)
    private val boolEvents: SingleEventLiveData<Boolean> by lazy(BoolEventFactory)
    private val countEvents: SingleEventLiveData<Int> by lazy(IntEventFactory)
    private val seekEvents: SingleEventLiveData<Unit> by lazy(EventFactory.seekFactory)
    private val toggleEvents: SingleEventLiveData<Unit> by lazy(EventFactory.toggleFactory)

    private class EventFactory(private val index: Int) : () -> SingleEventLiveData<Unit> {

        // Returns a new holder on every call, so properties sharing a factory still get separate
        // instances.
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
     * Exposed as a plain field for Java callers. While it is null, RangeSliderChangeListener
     * updates the view model but makes no device call.
     */
    @JvmField
    var seekConfig: ArmorController? = null
}
