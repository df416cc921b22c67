/*
 * Lists one member-injection entry point per screen, dialog, service or factory. It also adds an
 * overloaded inject extension, so callers can write inject(this) and the compiler picks the
 * matching method from the argument's static type. Implementations do the injecting, and the
 * extensions only forward to them. Eighteen overloads cover twenty methods: ConfigFragment and
 * AdvanceSetupActivity have no overload and must use their named methods. The notification dialog
 * methods have names unrelated to their parameter types, and the overloads spare call sites from
 * that pairing.
 */
package app.di.injector

import com.zalnelia.calvono.service.BluFCM
import com.zalnelia.calvono.service.BluService
import com.zalnelia.calvono.ui.aadock.DashActivity
import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity
import com.zalnelia.calvono.ui.aalanding.LandingActivity
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment
import com.zalnelia.calvono.ui.aaprefs.manual.ManualFragment
import com.zalnelia.calvono.ui.dailydash.DailyDashBoardActivity
import com.zalnelia.calvono.ui.newui.DashSuggestionFragment
import com.zalnelia.calvono.ui.newui.feedback.FeedbackRatingFragment
import com.zalnelia.calvono.ui.newui.profile.ProfileActivity
import com.zalnelia.calvono.ui.newui.profile.ProfileLandingFragment
import com.zalnelia.calvono.ui.newui.profile.referral.ReferralFragment
import com.zalnelia.calvono.ui.newui.profile.referral.RewardDialogFragment
import com.zalnelia.calvono.ui.newui.tips.TipsBarFragment

import app.notification.dialog.NotificationMixedDialogFragment
import app.notification.dialog.NotificationPosterDialogFragment
import app.notification.dialog.TextNotificationDialog
import app.notification.dialog.VideoNotificationDialog
import app.voicenote.ui.VoiceNoteViewModelFactory

/*
 * this class used to add all injector bindings to components.
 * */
interface ComponentInjector {

    // Inject in to require fragments

    fun injectProfile(profile: ProfileActivity)

    /**
     * ConfigFragment has no inject overload below, so callers must call injectConfig by name.
     */
    fun injectConfig(config: ConfigFragment)

    fun injectDashSuggestion(dashSuggestion: DashSuggestionFragment)

    fun injectManual(manual: ManualFragment)

    fun injectProfileLanding(profileLanding: ProfileLandingFragment)

    /**
     * Like injectConfig, this is reachable only by name, because no inject overload takes
     * AdvanceSetupActivity.
     */
    fun injectAdvanceSetup(advanceSetup: AdvanceSetupActivity)

    fun injectDash(activity: DashActivity)

    fun injectFeedbackRating(feedbackRating: FeedbackRatingFragment)

    fun injectLanding(activity: LandingActivity)

    fun injectTipsBar(tipsBar: TipsBarFragment)

    // Injecting into activity!
    fun injectDailyDashBoard(dashActivity: DailyDashBoardActivity)

    fun injectReferral(referral: ReferralFragment)

    fun injectRewardDialog(rewardDialog: RewardDialogFragment)

    //Services

    fun injectBluService(bluService: BluService)

    fun injectFcmService(fcmService: BluFCM)

    /**
     * From here on the method name does not describe its parameter: the mixed notification dialog
     * goes through injectStatusItem.
     */
    fun injectStatusItem(statusMixedDialog: NotificationMixedDialogFragment)

    fun injectSetupItem(setupDialog: NotificationPosterDialogFragment)

    fun injectConfigItem(textViewDialog: TextNotificationDialog)

    fun injectLocalSetup(videoDialog: VideoNotificationDialog)

    /**
     * This is the one target that is neither a UI component nor a service: a view-model factory.
     */
    fun injectSettingsItem(voiceTypeDialog: VoiceNoteViewModelFactory)
}

/**
 * Each overload forwards to exactly one interface method and returns its Unit result. Resolution
 * is by static type, so an object held as a plain Fragment or Activity matches none of them.
 */
fun ComponentInjector.inject(dialog: NotificationMixedDialogFragment) = injectStatusItem(dialog)
fun ComponentInjector.inject(dialog: NotificationPosterDialogFragment) = injectSetupItem(dialog)
fun ComponentInjector.inject(dialog: TextNotificationDialog) = injectConfigItem(dialog)
fun ComponentInjector.inject(dialog: VideoNotificationDialog) = injectLocalSetup(dialog)
fun ComponentInjector.inject(factory: VoiceNoteViewModelFactory) = injectSettingsItem(factory)
fun ComponentInjector.inject(activity: DashActivity) = injectDash(activity)
fun ComponentInjector.inject(service: BluService) = injectBluService(service)
fun ComponentInjector.inject(service: BluFCM) = injectFcmService(service)
fun ComponentInjector.inject(activity: LandingActivity) = injectLanding(activity)
fun ComponentInjector.inject(activity: DailyDashBoardActivity) = injectDailyDashBoard(activity)
fun ComponentInjector.inject(activity: ProfileActivity) = injectProfile(activity)
fun ComponentInjector.inject(fragment: ManualFragment) = injectManual(fragment)
fun ComponentInjector.inject(fragment: DashSuggestionFragment) = injectDashSuggestion(fragment)
fun ComponentInjector.inject(fragment: FeedbackRatingFragment) = injectFeedbackRating(fragment)
fun ComponentInjector.inject(fragment: ProfileLandingFragment) = injectProfileLanding(fragment)
fun ComponentInjector.inject(fragment: ReferralFragment) = injectReferral(fragment)
fun ComponentInjector.inject(fragment: RewardDialogFragment) = injectRewardDialog(fragment)
fun ComponentInjector.inject(fragment: TipsBarFragment) = injectTipsBar(fragment)
