/*
 * Top-level helpers that push model values onto Android views and supply a few shared objects.
 * PhoneState values pick scale and alpha animations for call and music controls, permission lists
 * pick alert text and enabled flags, and the image setters all load through getRequestManager into
 * Glide. Other functions build dependencies from AppModule and ContextModule, unwrap a Context to
 * its AppCompatActivity, and query a BluetoothDevice for bond, connection and name. The only state
 * kept between calls is the RepositoryHub instance held in RepositoryHub.INSTANCE. The view and
 * animator calls expect the main thread; getRequestManager alone also handles a background thread.
 */
@file:JvmName("ViewExtensionsKt")

package app.feature

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.FragmentManager
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableArrayList
import androidx.navigation.Navigation
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.util.Util
import timber.log.Timber
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController

import com.zalnelia.calvono.R
import com.zalnelia.calvono.base.Permission
import com.zalnelia.brabetix.model.fcm.cloudcampaign.CloudCampaignData
import com.google.android.material.button.MaterialButton
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import app.tellato.ContactNames
import app.ble.state.PhoneState
import app.di.modules.AppModule
import app.di.modules.ContextModule
import app.feature.device.AppExecutors
import app.glide.request.AppRequestBuilder
import app.glide.request.AppRequestManager
import app.dash.ui.DisableViewAnimListener
import app.dash.ui.DisableViewOnStartListener
import app.dash.ui.EnableViewAnimListener
import app.dash.ui.EnableViewOnStartListener
import app.dash.ui.HideViewAnimListener
import app.dash.ui.ShowViewAnimListener
import app.dash.ui.ShowViewOnAnimationListener
import app.help.ui.CueVideoListener
import app.repo.RepositoryHub

import java.util.ArrayList
import java.util.Objects

import kotlin.reflect.KClass

/**
 * Returns the Glide request manager for a view, cast to AppRequestManager; the cast throws
 * ClassCastException if the retriever hands back a manager of another type.
 */
fun getRequestManager(view: View): AppRequestManager {
    val context = view.context
    Objects.requireNonNull(
        context,
        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null " +
                "(which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
    )
    val result: RequestManager
    // The retriever keeps one request manager per lifecycle owner, so asking it again for the same
    // host returns the same manager.
    val manager = Glide.get(context).requestManagerRetriever
    Objects.requireNonNull(manager)
    // Off the main thread there is no view hierarchy to walk, so the application-context manager
    // is used; its loads are not bound to any activity or fragment lifecycle.
    if (Util.isOnBackgroundThread()) {
        result = manager.get(view.context.applicationContext)
    } else {
        Objects.requireNonNull(
            view.context,
            "Unable to obtain a request manager for a view without a Context"
        )
        // Glide picks the manager of the fragment or activity that holds the view, or of the
        // application context when there is none.
        result = manager.get(view)
    }
    return result as AppRequestManager
}


/**
 * Adds o only when no element equal to it under equals() is present, so list observers get no
 * change event for a duplicate; contains() scans the whole list, so each call is linear in its
 * size.
 */
fun <T> ObservableArrayList<T>.addUnique(o: T) {
    if (this.contains(o))
        return
    this.add(o)
}


/**
 * The module is only null-checked; each call returns a new AppExecutors, so callers that need one
 * shared instance must keep it themselves.
 */
fun createAdapter(module: AppModule): AppExecutors {
    Objects.requireNonNull(module)
    return AppExecutors()
}


/**
 * JvmName gives Java callers the static name getAppContext. The application context is returned
 * rather than module.context, so holders of the result do not keep an activity alive.
 */
@JvmName("getAppContext")
fun provideApplicationContext(module: ContextModule): Context {
    val applicationContext = module.context.applicationContext
    return applicationContext
}


/**
 * Java callers see this as getInstance. Later calls return the object already stored in
 * RepositoryHub.INSTANCE, so every caller shares one RepositoryHub.
 */
@JvmName("getInstance")
fun provideRepositoryHub(module: AppModule): RepositoryHub {
    Objects.requireNonNull(module)
    // the shared instance is created on first use
    if (RepositoryHub.INSTANCE == null) {
        RepositoryHub.INSTANCE = RepositoryHub()
    }
    return RepositoryHub.INSTANCE!!
}


/**
 * Uses an as? cast, so a LiveData that is not a MutableLiveData yields null rather than throwing;
 * callers must handle that null before posting values.
 */
fun <T> LiveData<T>.asMutableLiveData(): MutableLiveData<T>? {
    return this as? MutableLiveData<T>
}

/**
 * Shows or hides a call or music control by scaling it in both axes together over 200 ms. A
 * matching state scales the view to 1 with ShowViewOnAnimationListener; any other state scales it
 * to 0 with both ShowViewAnimListener and HideViewAnimListener attached. Views with any other id
 * are left alone.
 */
fun animateButtonVisibility(v: View, state: PhoneState) {

    Timber.d("stateButtonVisibility ${state.label}")
    when (v.id) {
        // The three music buttons share one rule: IdleState or MusicState shows them, and every
        // other state hides them.
        R.id.btnPlayMusic, R.id.btnPreviousMusic, R.id.btnNextMusic -> {
            // Require Music control enabled states which includes also Idle state
            if (state in arrayOf(PhoneState.IdleState, PhoneState.MusicState)) {
                val scaleDownX = ObjectAnimator.ofFloat(v, View.SCALE_X, 1f)
                val scaleDownY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f)
                val animSet = AnimatorSet()
                animSet.playTogether(scaleDownX, scaleDownY)
                animSet.addListener(ShowViewOnAnimationListener(v))
                animSet.interpolator = AccelerateInterpolator()
                animSet.duration = 200
                animSet.start()
            } else {
                val scaleDownX = ObjectAnimator.ofFloat(v, View.SCALE_X, 0f)
                val scaleDownY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0f)
                val animSet = AnimatorSet()
                animSet.playTogether(scaleDownX, scaleDownY)
                animSet.addListener(ShowViewAnimListener(v))
                animSet.addListener(HideViewAnimListener(v))
                animSet.interpolator = AccelerateInterpolator()
                animSet.duration = 200
                animSet.start()
            }
        }
        R.id.fabAcceptCall -> {
            if (state is PhoneState.PhoneCallIncoming) {
                val scaleDownX = ObjectAnimator.ofFloat(v, View.SCALE_X, 1f)
                val scaleDownY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f)
                val animSet = AnimatorSet()
                animSet.playTogether(scaleDownX, scaleDownY)
                animSet.addListener(ShowViewOnAnimationListener(v))
                animSet.interpolator = AccelerateInterpolator()
                animSet.duration = 200
                animSet.start()
            } else {
                val scaleDownX = ObjectAnimator.ofFloat(v, View.SCALE_X, 0f)
                val scaleDownY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0f)
                val animSet = AnimatorSet()
                animSet.playTogether(scaleDownX, scaleDownY)
                animSet.addListener(ShowViewAnimListener(v))
                animSet.addListener(HideViewAnimListener(v))
                animSet.interpolator = AccelerateInterpolator()
                animSet.duration = 200
                animSet.start()
            }
        }
        R.id.fabDropCall -> {
            // The drop button stays visible for both an active and an incoming call, while the
            // accept button above shows only for an incoming call.
            if (state == PhoneState.PhoneCallActive || state is PhoneState.PhoneCallIncoming) {
                val scaleDownX = ObjectAnimator.ofFloat(v, View.SCALE_X, 1f)
                val scaleDownY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f)
                val animSet = AnimatorSet()
                animSet.playTogether(scaleDownX, scaleDownY)
                animSet.addListener(ShowViewOnAnimationListener(v))
                animSet.interpolator = AccelerateInterpolator()
                animSet.duration = 200
                animSet.start()
            } else {
                val scaleDownX = ObjectAnimator.ofFloat(v, View.SCALE_X, 0f)
                val scaleDownY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0f)
                val animSet = AnimatorSet()
                animSet.playTogether(scaleDownX, scaleDownY)
                animSet.addListener(ShowViewAnimListener(v))
                animSet.addListener(HideViewAnimListener(v))
                animSet.interpolator = AccelerateInterpolator()
                animSet.duration = 200
                animSet.start()
            }
        }
        else -> {
            // do nothing
        }
    }
}

/**
 * Instead of hiding, this dims a control to alpha 0.6 (accelerating) with
 * DisableViewOnStartListener, or restores alpha 1 (decelerating) with EnableViewOnStartListener,
 * both over 200 ms. Each id has its own set of states that enable it; e.g. VoiceRecognitionState
 * enables btnRecordVoiceNote but dims btnVoiceAssistant.
 */
fun animateButtonAlpha(v: View, state: PhoneState) {
    when (v.id) {
        R.id.btnMelnoliaActions -> {
            if (state in arrayOf(
                    PhoneState.IdleState,
                    PhoneState.MusicState,
                    PhoneState.RingPlayingState
                )
            ) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 1f)
                    .apply {
                        addListener(EnableViewOnStartListener(v))
                        interpolator = DecelerateInterpolator()
                        duration = 200
                    }
                    .start()
            } else {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.6f)
                    .apply {
                        addListener(DisableViewOnStartListener(v))
                        interpolator = AccelerateInterpolator()
                        duration = 200
                    }
                    .start()
            }
        }
        // btnPlayMusic is also handled by animateButtonVisibility, with the same two states.
        R.id.btnPlayMusic -> {
            if (state in arrayOf(PhoneState.IdleState, PhoneState.MusicState)) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 1f)
                    .apply {
                        addListener(EnableViewOnStartListener(v))
                        interpolator = DecelerateInterpolator()
                        duration = 200
                    }
                    .start()
            } else {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.6f)
                    .apply {
                        addListener(DisableViewOnStartListener(v))
                        interpolator = AccelerateInterpolator()
                        duration = 200
                    }
                    .start()
            }
        }
        R.id.btnRecordVoiceNote -> {
            if (state in arrayOf(
                    PhoneState.IdleState,
                    PhoneState.MusicState,
                    PhoneState.VoiceRecognitionState
                )
            ) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 1f)
                    .apply {
                        addListener(EnableViewOnStartListener(v))
                        interpolator = DecelerateInterpolator()
                        duration = 200
                    }
                    .start()
            } else {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.6f)
                    .apply {
                        addListener(DisableViewOnStartListener(v))
                        interpolator = AccelerateInterpolator()
                        duration = 200
                    }
                    .start()
            }
        }

        R.id.btnVoiceAssistant -> {
            if (state in arrayOf(
                    PhoneState.IdleState,
                    PhoneState.MusicState,
                    PhoneState.VoiceActiveState
                )
            ) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 1f)
                    .apply {
                        addListener(EnableViewOnStartListener(v))
                        interpolator = DecelerateInterpolator()
                        duration = 200
                    }
                    .start()
            } else {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.6f)
                    .apply {
                        addListener(DisableViewOnStartListener(v))
                        interpolator = AccelerateInterpolator()
                        duration = 200
                    }
                    .start()
            }
        }
        else -> {
            // do nothing
        }
    }
}


/**
 * Expands the section whose id equals firstItemId and collapses any other. The parent must hold a
 * header ViewGroup at index 0, whose child at index 2 is the arrow, and the content at index 1.
 * E.g. parent id 5 with firstItemId 5 turns the arrow to 90° and shows the content; firstItemId
 * null or 7 turns it to 270° and sets the content to GONE.
 */
fun animateCollapseExpand(parent: ViewGroup, firstItemId: Int?) {
    Timber.d("animateCollapseExpand ${firstItemId != null && parent.id == firstItemId}")

    val parentHeader = parent.getChildAt(0)
    val parentContent = parent.getChildAt(1)

    val expandCollapseArrowView: View

    // put them in a new auto transition
    val autoTransition = AutoTransition()

    autoTransition.setInterpolator(AccelerateDecelerateInterpolator())
    autoTransition.setDuration(160L)

    // start the transition
    TransitionManager.beginDelayedTransition(parent, autoTransition)

    // If the layout does not match the expected shape, e.g. the header is not a ViewGroup or a
    // child index is missing, the exception is logged and the view is left as it was.
    try {

        if (firstItemId != null && parent.id == firstItemId) {
            expandCollapseArrowView = (parentHeader as ViewGroup)
                .getChildAt(2)
            // ROTATION is set to an absolute angle, so calling this again for the same state does
            // not keep turning the arrow.
            ObjectAnimator.ofFloat(expandCollapseArrowView, View.ROTATION, 90f)
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 260
                    start()
                }
            parentContent.visibility = View.VISIBLE
        } else {
            expandCollapseArrowView = (parentHeader as ViewGroup)
                .getChildAt(2)
            ObjectAnimator.ofFloat(expandCollapseArrowView, View.ROTATION, 270f)
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 260
                    start()
                }
            parentContent.visibility = View.GONE
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
}


/**
 * Writes the contact name in italics, then a new line, then "Change contact" in a separate colour.
 * A null id, or an id with no name from ContactNames, falls back to a string resource. Without
 * READ_CONTACTS granted (0 is PERMISSION_GRANTED) the text view is left unchanged.
 */
fun contactIdToName(textView: TextView, contactId: Long?) {
    Timber.d("contactIdToName: $contactId")
    if (ContextCompat.checkSelfPermission(textView.context, "android.permission.READ_CONTACTS") != 0) {
        return
    }
    try {
        val builder = SpannableStringBuilder()
        val italicSpan = StyleSpan(Typeface.ITALIC)
        // The name span runs from nameStart to the length after appending, so it covers only the
        // name; e.g. "Ann" gives span 0 to 3, and "Change contact" then starts at 4, after the
        // newline.
        val nameStart = builder.length
        val contactName = if (contactId != null) {
            ContactNames.getContactName(textView.context, contactId)
                ?: textView.context.getString(R.string.whatsapp_location_share_contact)
        } else {
            textView.context.getString(R.string.whatsapp_location_share_contact)
        }
        builder.append(contactName)
        builder.setSpan(italicSpan, nameStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val text = builder.append("\n")
        // parseColor reads the string as ARGB, with alpha in the first two hex digits.
        val colorSpan = ForegroundColorSpan(Color.parseColor("#88FFFFFF"))
        val changeStart = text.length
        text.append("Change contact")
        text.setSpan(colorSpan, changeStart, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = text
    } catch (e: Exception) {
        // plain text fallback when the styled text cannot be built
        val contactName = if (contactId != null) {
            ContactNames.getContactName(textView.context, contactId)
                ?: textView.context.getString(R.string.whatsapp_location_share_contact)
        } else {
            textView.context.getString(R.string.whatsapp_location_share_contact)
        }
        // The fallback looks the name up again and sets the same words without spans; note the
        // space before the newline.
        textView.text = StringBuilder().append(contactName).append(" \nChange contact").toString()
    }
}


/**
 * A null uri skips the load entirely, so the view keeps whatever it showed before; dontAnimate
 * stops Glide cross-fading from the old image.
 */
fun loadImageUrl(v: ImageView, uri: String?) {
    uri?.let {
        val requestBuilder = getRequestManager(v)
            .asDrawable()
            .dontAnimate()
        requestBuilder.load(it)
            .into(v)
    }
}


/**
 * The resource id is passed straight to Glide as the model, with no null case since resId is an
 * Int.
 */
fun loadResourceImage(v: ImageView, resId: Int) {
    getRequestManager(v)
        .asDrawable()
        .dontAnimate()
        .load(resId)
        .into(v)
}


/**
 * Maps a percentage to one of five icons using closed ranges: e.g. 10 gives ic_battery_0, 11 gives
 * ic_battery_1, 50 gives ic_battery_2, 85 gives ic_battery_3, and 86 or more, or any value below
 * 0, gives ic_battery_4.
 */
fun setBatteryIcon(v: ImageView, percentage: Int) {

    val requestManager = getRequestManager(v)

    val dialerDrawable = when (percentage) {
        in 0..10 -> {
            R.drawable.ic_battery_0
        }
        in 11..25 -> {
            R.drawable.ic_battery_1
        }
        in 26..65 -> {
            R.drawable.ic_battery_2
        }
        in 66..85 -> {
            R.drawable.ic_battery_3
        }
        else -> {
            R.drawable.ic_battery_4
        }
    }

    val requestBuilder = requestManager
        .asDrawable()
        .dontAnimate()
    // A drawable model is not cached on disk.
    requestBuilder.load(v.context.getDrawable(dialerDrawable))
        .into(v)
}


/**
 * A null flag is treated like false and dims the view to 0.6. Unlike animateButtonAlpha, this
 * attaches EnableViewAnimListener and DisableViewAnimListener rather than the on-start variants.
 */
fun animateAlphaByFlag(v: View, enabled: Boolean?) {

    if (enabled == true) {
        ObjectAnimator.ofFloat(v, View.ALPHA, 1f)
            .apply {
                addListener(EnableViewAnimListener(v))
                interpolator = DecelerateInterpolator()
                duration = 200
            }
            .start()
    } else {
        ObjectAnimator.ofFloat(v, View.ALPHA, 0.6f)
            .apply {
                addListener(DisableViewAnimListener(v))
                interpolator = AccelerateInterpolator()
                duration = 200
            }
            .start()
    }
}


/**
 * Same load path as loadImageUrl: a null url leaves the view unchanged.
 */
fun loadImage(v: ImageView, url: String?) {
    url?.let {
        val requestBuilder = getRequestManager(v)
            .asDrawable()
            .dontAnimate()
        requestBuilder.load(it)
            .into(v)
    }
}

/**
 * Maps a duration code to a label; e.g. 3 gives "1 Hour". Null or any code outside 0 to 6 clears
 * the text to an empty string.
 */
fun setDurationText(textView: TextView, durationType: Int?) {
    val durationText = when (durationType) {
        0 -> "2 Min"
        1 -> "10 Min"
        2 -> "30 Min"
        3 -> "1 Hour"
        4 -> "2 Hour"
        5 -> "3 Hour"
        6 -> "4 Hour"
        else -> ""
    }
    textView.text = durationText
}


/**
 * Only the first button's label is shown; a null or empty list hides the button with GONE, so it
 * takes no layout space. isNullOrEmpty lets the compiler treat buttonList as non-null in the first
 * branch.
 */
fun setButtonLabel(v: MaterialButton, buttonList: ArrayList<CloudCampaignData.CloudCampaignButtonData>?) {
    if (!buttonList.isNullOrEmpty()) {
        v.setVisibility(View.VISIBLE)
        v.setText(buttonList.get(0).label)
    } else {
        v.setVisibility(View.GONE)
    }
}


/**
 * A null flag counts as not selected and takes the rating_primary colour list.
 */
fun setRatingTint(v: View, isSelected: Boolean?) {
    val color = if (isSelected == true) {
        v.context.getColorStateList(R.color.rating_accent)
    } else {
        v.context.getColorStateList(R.color.rating_primary)
    }
    v.backgroundTintList = color
}


/**
 * Shows the alert for the first entry of permissionRequired that also appears in
 * permissionsDisabled, so the order of the required array sets priority; if none match, the view
 * is hidden. With a null permissionsDisabled nothing changes at all.
 */
fun showPermissionAlert(
    v: TextView,
    permissionRequired: Array<Permission>,
    permissionsDisabled: ArrayList<Permission>?
) {

    // The debug line lists each disabled entry with its class simple name and hash code, to help
    // tell apart entries that share a name.
    Timber.d(
        "permissionsRequired \n ${permissionRequired.joinToString { it.name }}" +
                "\n ${permissionsDisabled?.joinToString {
            (it::class as KClass<*>).simpleName + it.hashCode() + " : " + it.name
        }}"
    )

    if (permissionsDisabled != null) {
        permissionRequired.forEach { permission ->
            if (permissionsDisabled.contains(permission)) {
                v.apply {
                    setText(
                        when (permission) {
                            Permission.ContactsPermission, Permission.ContactsSharePermission -> {
                                R.string.alert_contact_permission
                            }
                            Permission.ActivityPermission, Permission.ActivityRidePermission -> {
                                R.string.alert_activity_permission
                            }
                            Permission.LocationScanPermission, Permission.LocationRidePermission,
                            Permission.BackgroundLocationPermission, Permission.LocationVoicePermission,
                            Permission.LocationSharePermission -> {
                                R.string.alert_location_permission
                            }
                            Permission.CalendarPermission -> {
                                R.string.alert_calendar_permission
                            }
                            Permission.MicrophonePermission -> {
                                R.string.alert_microphone_permission
                            }
                            Permission.NotificationPermission -> {
                                R.string.alert_notification_permission
                            }
                            Permission.LoginState -> {
                                R.string.alert_login_permission
                            }
                            Permission.ConnectionState -> {
                                R.string.alert_connect_device
                            }
                            Permission.FirmwareUpdateState -> {
                                R.string.alert_update_firmware
                            }
                            Permission.AndroidUpdateState -> {
                                R.string.alert_update_os
                            }
                        }
                    )
                    visibility = View.VISIBLE
                }.run {
                    // forEach is inline, so this return leaves showPermissionAlert itself; that is
                    // what stops later matches from overwriting the text and skips the GONE below.
                    return
                }
            }
        }
        v.visibility = View.GONE
    }
}


/**
 * Three entry points lead to the same lookup: a static function for Java callers and two Context
 * extensions under slightly different names.
 */
@JvmName("asAppCompatActivityOf") fun asAppCompatActivity(context: Context) = context.asAppCompatActivity()
fun Context.asAppCompatActivity() = asAppCompactActivity()
fun Context.asAppCompactActivity(): AppCompatActivity? {
    return unwrapActivity(this)
}


/**
 * Walks the ContextWrapper chain through baseContext until an AppCompatActivity is found, or
 * returns null, e.g. for an application context. The AppCompatActivity check must come first
 * because an activity is itself a ContextWrapper; reversed, the walk would step past the activity.
 */
private fun unwrapActivity(context: Context): AppCompatActivity? {
    if (context is AppCompatActivity) {
        return context
    }
    if (context is ContextWrapper) {
        return unwrapActivity(context.baseContext)
    }
    return null
}


/**
 * Finds the NavController of the fragContainer view in this activity; Navigation.findNavController
 * throws IllegalStateException if that view has none.
 */
inline fun Activity.navController(): NavController = Navigation.findNavController(this, R.id.fragContainer)


fun BluetoothDevice.isBonded(): Boolean {
    return bondState == BluetoothDevice.BOND_BONDED
}


/**
 * getMethod throws NoSuchMethodException if the method is absent, and a null result counts as not
 * connected.
 */
fun BluetoothDevice.isBtConnected(): Boolean {
    // isConnected() is looked up by reflection
    return (this.javaClass.getMethod("isConnected").invoke(this) as Boolean?) == true
}


/**
 * Matches the advertised name exactly and case-sensitively; a device with a null name is not in
 * this mode.
 */
fun BluetoothDevice.isInOtaMode(): Boolean {
    return name == "Blu_OTA"
}


/**
 * The listed state values block a control when they appear in the list. E.g. sbSleepTime with a
 * list holding ConnectionState is disabled, and with an empty list it is enabled. A null list, or
 * any view id not listed, disables the view.
 */
fun updateEnabledState(
    v: View,
    permissionsAllowed: ArrayList<Permission>?
) {

    if (permissionsAllowed != null) {
        v.isEnabled = when (v.id) {
            R.id.asWpAutoReply -> {
                Permission.AndroidUpdateState !in permissionsAllowed
            }
            R.id.asWpAutoRead -> {
                Permission.AndroidUpdateState !in permissionsAllowed
            }
            R.id.asWpAutoLocShare -> {
                Permission.AndroidUpdateState !in permissionsAllowed
            }
            R.id.sbSleepTime -> {
                (Permission.ConnectionState !in permissionsAllowed
                        && Permission.FirmwareUpdateState !in permissionsAllowed)
            }
            R.id.asBluBatterSaver -> {
                Permission.FirmwareUpdateState !in permissionsAllowed
            }
            else -> {
                false
            }
        }
    } else {
        v.isEnabled = false
    }
}


/**
 * The player is added as a lifecycle observer only when the view's context is itself an
 * AppCompatActivity; a wrapped context skips that step. The video is cued only for a non-null id,
 * once the player reports it is ready.
 */
fun setupYouTubePlayer(v: YouTubePlayerView, videoId: String?) {
    (v.context as? AppCompatActivity)?.lifecycle?.addObserver(v)
    if (videoId != null) {
        v.getYouTubePlayerWhenReady(CueVideoListener(videoId))
    }
}
