/*
 * Backs the dash screen with data-binding observables and click handlers. The pairing, change-log
 * and dialog interfaces read state through overridden properties that point at these fields. The
 * handlers start activities, navigate the fragContainer nav graph, or drive the Bluetooth device
 * manager reached through bluService. The userdata and appDataSource fields must be set before any
 * handler that reads them runs. Every bluService path uses safe calls and does nothing when the
 * service or its manager is absent. The popup menu built in onCancelClick routes each row back
 * through handlePopupItemClick via PopupItemClickListener.
 */
package app.dash.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.lifecycle.ViewModel
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.findNavController
import com.zalnelia.calvono.R
import com.zalnelia.calvono.service.BluService
import com.zalnelia.calvono.ui.aadock.dash.ChangeLogDialog
import com.zalnelia.calvono.ui.aadock.pairing.PairingFragment
import com.zalnelia.calvono.ui.aaprefs.PrefActivity
import com.zalnelia.calvono.ui.dailydash.DailyDashBoardActivity
import com.zalnelia.calvono.ui.newui.profile.ProfileActivity
import com.zalnelia.calvono.ui.voicenotes.VoiceNotesActivity
import com.zalnelia.brabetix.model.DayRideStats
import com.zalnelia.brabetix.model.bludevice.BluDeviceMin
import com.zalnelia.brabetix.model.cloudconfig.ChangeLogType
import app.calvono.control.MediaStateReceiver
import app.bluetooth.passive.MelnoliaConnectionState.ConnectionState
import app.ble.state.PhoneState
import app.bluetooth.scan.ScannedDevice
import app.data.user.repo.UserRepository
import app.ralnotro.MelnoliaActionDialog
import app.feature.SingleEventLiveData
import app.dash.feature.asAppCompatActivity
import app.settings.modes.AssistMode
import app.melnolia.MelnoliaAdapter
import app.ui.changelog.ChangeLogDialogListener
import app.ui.changelog.state.ChangeLogStateSource
import app.ui.pairing.PairingFragmentCallbacks
import app.prefs.AppSettings
import timber.log.Timber

class DashViewModel : ViewModel(),
    PairingFragmentCallbacks,
    ChangeLogStateSource,
    ChangeLogDialogListener {

    /**
     * Must be assigned before the profile row of handlePopupItemClick or onNotificationsClick
     * runs, since both read isSignedIn.
     */
    lateinit var userdata: UserRepository

    /**
     * Must be assigned before onPrimaryClick or the non-OTA path of onSecondaryClick runs, since
     * both write the ChangeLogEngaged setting.
     */
    lateinit var appDataSource: AppSettings

    /**
     * Null until assigned, and every read goes through safe calls, so scanning, connecting and OTA
     * silently do nothing without it.
     */
    var bluService: BluService? = null

    /**
     * These interface properties alias local observables: pairingState is isLoading and scanState
     * is elapsedTime, so updating the field updates what the interface reports.
     */
    override val pairingState get() = isLoading
    override val changeLogTypes get() = changeLogType
    override val scanState get() = elapsedTime
    override val pairingEventsState get() = pairingEvents
    override val dayRideStatsState get() = dayRideStats
    override val melnoliaConnectionState get() = state

    // delegate
    val melnoliaDelegate by lazy { MelnoliaAdapter(MelnoliaConnectRef(this)) }

    // delegate : changelog
    val changeLogDialogConfig = ChangeLogDialog.ChangeLogAdapter()

    /**
     * Observable fields for data binding, each keeping its initial value until something sets it;
     * for example, rideCounter reads 0.0 and pairingEvents starts at LookingForDeviceState.
     */
    val melnoliaEvents = ObservableArrayList<ScannedDevice>()
    val connectedDevice = ObservableField<BluDeviceMin>()
    val firmwareVersion = ObservableField<PhoneState>(PhoneState.IdleState)
    val melnoliaName = ObservableField<String>()
    val pairingName = ObservableField<String>()
    val deviceName = ObservableField<String>()
    val deviceAddress = ObservableField<String>()
    val melnoliaCount = ObservableInt()

    val stateEvents = ObservableField<AssistMode>()
    override val state = ObservableField<ConnectionState>()
    val isBluConnected = ObservableBoolean()
    var connectCount = ObservableInt(0)
    val elapsedTime = ObservableLong(0L)
    val isOtaAvailable = ObservableBoolean(false)
    override val pairingEvents = ObservableField<PairingFragment.StatusMessage>(PairingFragment.StatusMessage.LookingForDeviceState)

    val rideCounter = ObservableField<String>("0.0")
    val warningText = ObservableField<String>()
    val errorMessage = ObservableArrayList<String>()
    val statusText = ObservableField<String>()
    val connectionStep = ObservableField<MediaStateReceiver.MediaState>()
    val changeLogType = ObservableField<ChangeLogType>()
    override val changeLogText = ObservableField<String>()

    override val dayRideStats = ObservableField<DayRideStats>()
    val dayRideStats2 = ObservableLong(0L)
    val isLongRide = ObservableBoolean(false)
    val riderTime = ObservableField<String>()
    val speedLabel = ObservableInt(0)
    val riderActivityLabel = ObservableField<String>()

    val dialogEvents = ObservableField<AssistMode>()
    val navigateEvents = SingleEventLiveData<Unit>()
    /**
     * Created by SharedEventFactory on first access, after which the same instance is returned for
     * the life of this view model.
     */
    val navigator by lazy(SharedEventFactory)

    val isLoading = ObservableBoolean(false)
    val otaProgress = ObservableLong()
    val batteryLevel = ObservableLong()

    val isPopupShown = ObservableBoolean(false)
    val popupCount = ObservableInt(0)

    /**
     * Recomputed on every read, so it follows whatever bluService currently holds and is null
     * while the service is.
     */
    val bluDeviceState get() = bluService?.deviceManager

    /**
     * Dispatches on the clicked view's id; a null view or an id not listed below does nothing.
     */
    fun handlePopupItemClick(view: View?) {
        if (view == null)
            return

        when (view.id) {

            R.id.action_user_profile -> {
                if (!userdata.isSignedIn) {
                    // Signed-out users fire the navigator event with a null value instead of
                    // opening the profile.
                    navigator.value = null
                } else {
                    view.context.startActivity(Intent(view.context, ProfileActivity::class.java))
                }
            }

            // Manual and settings open the same PrefActivity and differ only in the boolean extra,
            // true here and false for settings.
            R.id.action_user_manual -> view.context.startActivity(Intent(view.context,
                PrefActivity::class.java).also { it.putExtra("boolean", true) })

            R.id.action_blu_store -> view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/")))
            R.id.action_settings -> view.context.startActivity(Intent(view.context, PrefActivity::class.java).also { it.putExtra("boolean", false) })
            R.id.action_voice_notes -> view.context.startActivity(Intent(view.context, VoiceNotesActivity::class.java))
            R.id.action_contact_us -> {
                Timber.d("contactViaWhatsApp")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://api.whatsapp.com/send?phone=15550100000")
                // NEW_TASK lets the external chat link open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                view.context.startActivity(intent)
            }

        }
    }

    // Shows the dash menu popup, aligned to the bottom right corner of the clicked view.
    override fun onCancelClick(v: View) {
        // Screen coordinates of the view's top-left corner, turned into its bottom-right corner
        // below.
        val location = IntArray(2)
        v.getLocationOnScreen(location)

        val anchorLoc = Point()
        anchorLoc.x = location[0] + v.getWidth()
        anchorLoc.y = location[1] + v.getHeight()

        val inflater = LayoutInflater.from(v.context)
        // If inflation yields null, no popup is shown.
        val popupView = inflater?.inflate(R.layout.layout_dash_popup_menu, null) ?: return
        // 200 dp converted to pixels and rounded: at density 2.75 this is 550.5, truncated to 550.
        val width = (v.context.resources.displayMetrics.density * 200 + 0.5f).toInt()
        val height = LinearLayout.LayoutParams.WRAP_CONTENT

        // The last argument makes the popup focusable, so it takes key input such as back while
        // shown.
        val popupWindow =
            PopupWindow(v, width, height, true)
        popupWindow.contentView = popupView
        popupWindow.setBackgroundDrawable(null)
        // Keeps the popup clipped to the screen bounds.
        popupWindow.isClippingEnabled = true

        // Both fades run for 150 ms, accelerating on the way in and decelerating on the way out.
        val transitionIn = Fade(Fade.IN)
        transitionIn.setInterpolator(AccelerateInterpolator())
        transitionIn.setDuration(150)

        popupWindow.enterTransition = transitionIn

        val transitionOut = Fade(Fade.OUT)
        transitionOut.setInterpolator(DecelerateInterpolator())
        transitionOut.setDuration(150)
        popupWindow.exitTransition = transitionOut
        // The indexes 0 to 5 are stored by the listener, but dispatch uses the view id in
        // handlePopupItemClick.
        popupView.findViewById<LinearLayout>(R.id.action_user_profile).setOnClickListener(PopupItemClickListener(0, this, popupWindow))
        popupView.findViewById<LinearLayout>(R.id.action_user_manual).setOnClickListener(PopupItemClickListener(1, this, popupWindow))
        popupView.findViewById<LinearLayout>(R.id.action_blu_store).setOnClickListener(PopupItemClickListener(2, this, popupWindow))
        popupView.findViewById<LinearLayout>(R.id.action_settings).setOnClickListener(PopupItemClickListener(3, this, popupWindow))
        popupView.findViewById<LinearLayout>(R.id.action_contact_us).setOnClickListener(PopupItemClickListener(4, this, popupWindow))
        popupView.findViewById<LinearLayout>(R.id.action_voice_notes).setOnClickListener(PopupItemClickListener(5, this, popupWindow))
        // With NO_GRAVITY the offsets are screen pixels: a 300x80 view at (100,200) with density 2
        // gives anchor (400,280), so the 400 px popup lands at (0,310), right-aligned with the
        // view and 30 px below it.
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, anchorLoc.x - width, anchorLoc.y + 30)
    }

    /**
     * Records the change log as engaged with the value 32. It then navigates up only when
     * asAppCompatActivity returns an activity; otherwise only the setting is written.
     */
    override fun onPrimaryClick(v: View) {
        appDataSource.putSetting(AppSettings.AppSettingKey.ChangeLogEngaged, 32)
        val activity = v.context.asAppCompatActivity()
        if(activity != null) {
            activity.findNavController(R.id.fragContainer).navigateUp()
        }
    }

    /**
     * Asks the system to turn Bluetooth on; because it is started with startActivity, no result
     * comes back here.
     */
    override fun onScanClick(v: View) {
        v.context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    /**
     * Fires navigateEvents with a null value for its observers.
     */
    override fun onStopClick(v: View) {
        navigateEvents.value = null
    }

    /**
     * For OTA change logs this gates the update on battery level and availability; any other type
     * behaves like onPrimaryClick.
     */
    override fun onSecondaryClick(v: View) {
        if(changeLogType.get() == ChangeLogType.OTA) {
            // A missing service, manager or battery state counts as 0, so the battery toast shows:
            // a level of 49 is refused and 50 passes.
            val battLevel = bluService?.deviceManager?.armorStateLive?.batteryLevel ?: 0
            if (battLevel < 50) {
                Toast.makeText(v.context, v.context.getString(R.string.ota_blu_battery_min_50), Toast.LENGTH_LONG).show()
            } else if (!isOtaAvailable.get()) {
                Toast.makeText(v.context, v.context.getString(R.string.running_latest_firmware), Toast.LENGTH_SHORT).show()
            } else if (isOtaAvailable.get()) {
                val context = v.context
                val activity = context.asAppCompatActivity()
                val navController =
                    if(activity != null)
                        activity.findNavController(R.id.fragContainer)
                    else
                        null

                // Navigation to the OTA screen happens only from the dashboard or the change log
                // dialog, but the download below starts either way.
                navController?.run {
                    if(currentDestination?.id == R.id.dashboardFragment || currentDestination?.id == R.id.changeLogDialog) {
                        navigate(ActionOnlyNavDirections(R.id.action_changeLogDialog_to_otaUpdateFragment))
                    }
                }
                bluService?.deviceManager?.otaUpdater?.downloadOta()
            }
        } else {
            appDataSource.putSetting(AppSettings.AppSettingKey.ChangeLogEngaged, 32)
            val activity = v.context.asAppCompatActivity()
            if(activity != null) {
                activity.findNavController(R.id.fragContainer).navigateUp()
            }
        }
    }

    override fun onSkipClick(v: View) {
        v.context.startActivity(Intent(v.context, DailyDashBoardActivity::class.java))
    }

    override fun onRetryClick(v: View) {
        // A scanned device or a positive count routes to the open MelnoliaActionDialog instead of a
        // new scan. v.context must be an AppCompatActivity, because the cast is unchecked.
        if (state.get() is ConnectionState.Scanned || melnoliaDelegate.itemCount > 0) {
            val dialog = (v.context as AppCompatActivity).supportFragmentManager.findFragmentByTag("MelnoliaActionDialog")
            if (dialog is MelnoliaActionDialog) {
                if (dialog.isVisible) {
                    dialog.dismiss()
                }
            }
        } else {
            // The scan starts only when bluDeviceState and its melnoliaStateManager both exist.
            bluDeviceState?.melnoliaStateManager?.startScan()
        }
    }

    /**
     * Same handling as the notifications click.
     */
    override fun onRetryClick2(v: View) = onNotificationsClick(v)

    /**
     * Signed-out users get the navigator event; signed-in users open the profile with
     * landOnNotification set.
     */
    override fun onNotificationsClick(v: View) {
        if (!userdata.isSignedIn) {
            navigator.value = null
            return
        }
        v.context.startActivity(Intent(v.context, ProfileActivity::class.java).apply {
            putExtra("landOnNotification", true)
        })
    }
}
