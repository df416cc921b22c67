/*
 * Resolves data binding classes for this module's layouts. A static table turns each R.layout id
 * into a small local index, and getDataBinder switches on that index, checks the root view's tag
 * and constructs the matching binding. getLayoutId works the other way, from a tag string through
 * reflection on R.layout back to an id the table holds. collectDependencies hands the
 * base-adapters mapper to the data binding runtime. convertBrIdToString names the few variable ids
 * in use, and the table is filled once in the static initializer before any method reads it.
 */
package com.zalnelia.calvono;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ActivityAdvanceSetupBinding;
import app.ui.binding.ActionCardBinding;
import app.ui.binding.AdapterDeviceBinding;
import app.ui.binding.AdapterChangeLogBinding2;
import app.ui.binding.AdapterManualDetailItemLeftBinding;
import app.ui.binding.AdapterRewardCardBinding;
import app.ui.binding.AssetImageBinding;
import app.ui.binding.AssetImageBinding2;
import app.ui.binding.CampaignBinding;
import app.ui.binding.CardButtonsBinding;
import app.ui.binding.CardItemBinding;
import app.ui.binding.CarouselItemBinding;
import app.ui.binding.CheckBoxBinding;
import app.ui.binding.ConfigFragmentBinding;
import app.ui.binding.CoordinatorBinding;
import app.ui.binding.CoordinatorContentBinding;
import app.ui.binding.DashboardBinding;
import app.ui.binding.DashboardBinding2;
import app.ui.binding.DashboardFragmentBinding2;
import app.ui.binding.DetailBinding;
import app.ui.binding.DialogChangeLogsBinding;
import app.ui.binding.EmptyLinearBinding;
import app.ui.binding.FaqItemBinding;
import app.ui.binding.FeedbackQueryBinding;
import app.ui.binding.FragmentDashSuggestionBinding;
import app.ui.binding.FragmentDynamicControlBinding;
import app.ui.binding.FragmentFeatureContainerBinding;
import app.ui.binding.FragmentFeedbackInstructionsBinding;
import app.ui.binding.FragmentFeedbackPositiveBinding;
import app.ui.binding.FragmentFeedbackRatingBinding;
import app.ui.binding.FragmentNotificationDialogMixedBinding;
import app.ui.binding.FragmentNotificationDialogTextBinding;
import app.ui.binding.FragmentNotificationDialogVideoBinding;
import app.ui.binding.FragmentNotificationPagerBinding;
import app.ui.binding.FragmentPairingBinding;
import app.ui.binding.FragmentTipsImageBinding;
import app.ui.binding.FragmentTipsTextBinding;
import app.ui.binding.FragmentTipsVideoBinding;
import app.ui.binding.FragmentVoiceNoteBinding;
import app.ui.binding.GoogleActionBinding;
import app.ui.binding.HomeBinding;
import app.ui.binding.ImageItemBinding;
import app.ui.binding.ImageViewerBinding;
import app.ui.binding.InitialIntroFragmentBinding;
import app.ui.binding.ItemCardBinding;
import app.ui.binding.ListBinding;
import app.ui.binding.ListScreenBinding;
import app.ui.binding.ManualHeaderBinding;
import app.ui.binding.ManualItemBinding2;
import app.ui.binding.ManualPanelBinding;
import app.ui.binding.MainActivityBinding;
import app.ui.binding.NotificationItemBinding;
import app.ui.binding.PermissionItemBinding;
import app.ui.binding.ProfileLandingBinding;
import app.ui.binding.ProgressBinding;
import app.ui.binding.ActivityProfileBinding;
import app.ui.binding.ReferralFragmentBinding;
import app.ui.binding.RetryListBinding;
import app.ui.binding.RewardDialogBinding;
import app.ui.binding.RideStatsBinding;
import app.ui.binding.SelectAddressBinding;
import app.ui.binding.SimpleCoordinatorBinding;
import app.ui.binding.SplashBinding;
import app.ui.binding.StatsCardBinding;
import app.ui.binding.StatusTextBinding;
import app.ui.binding.SupportCardsBinding;
import app.ui.binding.TipItemBinding;
import app.ui.binding.UserHeaderBinding;
import app.ui.binding.UserManualFragmentBinding;
import app.ui.binding.UserManualItemBinding;
import app.ui.binding.VoiceNoteItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. The only shared data is the static INTERNAL_LAYOUT_ID_LOOKUP, which
 * this class writes only in its static block, so every instance answers the same way for the same
 * input.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold. getDataBinder and getLayoutId both read 0 as "not a layout of this module", so no
   * constant here may ever take that value.
   */
  private static final int LAYOUT_ACTIVITYADVANCESETUP = 1;

  /**
   * Each index must be unique. The same constants serve as case labels in getDataBinder, and two
   * equal values would be a duplicate case label, which Java rejects at compile time.
   */
  private static final int LAYOUT_ACTIVITYDAILYDASHBOARD = 2;

  private static final int LAYOUT_ACTIVITYDASH = 3;

  private static final int LAYOUT_ACTIVITYDOCK = 4;

  private static final int LAYOUT_ACTIVITYMANUAL = 5;

  private static final int LAYOUT_ACTIVITYPROFILE = 6;

  private static final int LAYOUT_ACTIVITYVOICENOTES = 7;

  /**
   * In the static block this constant is keyed by adapter_calvono_device, a name that differs from
   * the constant's own. Trace this entry by its value 8, which leads to the case that builds
   * AdapterDeviceBinding.
   */
  private static final int LAYOUT_ADAPTERBLUARMORDEVICE = 8;

  private static final int LAYOUT_ADAPTERCHANGELOG = 9;

  private static final int LAYOUT_ADAPTERDAILYRIDE = 10;

  private static final int LAYOUT_ADAPTERFAQITEM = 11;

  private static final int LAYOUT_ADAPTERFEEDBACKINSTRUCTIONS = 12;

  private static final int LAYOUT_ADAPTERFEEDBACKQUERY = 13;

  private static final int LAYOUT_ADAPTERMANUALDETAILITEMLEFT = 14;

  private static final int LAYOUT_ADAPTERMANUALDETAILITEMRIGHT = 15;

  private static final int LAYOUT_ADAPTERMANUALITEM = 16;

  private static final int LAYOUT_ADAPTERMANUALITEMSMALL = 17;

  private static final int LAYOUT_ADAPTERNOTIFICATION = 18;

  private static final int LAYOUT_ADAPTERPOSTER = 19;

  private static final int LAYOUT_ADAPTERREWARDCARD = 20;

  private static final int LAYOUT_ADAPTERVOICENOTE = 21;

  private static final int LAYOUT_DASHBOARDFRAGMENT = 22;

  private static final int LAYOUT_DIALOGCHANGELOGS = 23;

  private static final int LAYOUT_DIALOGFRAGMENTTIPSDETAIL = 24;

  private static final int LAYOUT_DIALOGOTACHANGELOG = 25;

  /**
   * Paired with dialog_melnolia_action in both the static block and the switch, where a matching
   * tag yields RetryListBinding. The constant's name does not follow that layout name, so go by
   * the value 26 when tracing it.
   */
  private static final int LAYOUT_DIALOGPILLIONACTION = 26;

  private static final int LAYOUT_DIALOGREWARDCARD = 27;

  private static final int LAYOUT_DIALOGREWARDTERMS = 28;

  private static final int LAYOUT_FRAGMENTADVANCESETUPLIST = 29;

  private static final int LAYOUT_FRAGMENTADVANCESETUPWIZARD = 30;

  private static final int LAYOUT_FRAGMENTCONFIG = 31;

  private static final int LAYOUT_FRAGMENTDASHSUGGESTION = 32;

  private static final int LAYOUT_FRAGMENTDYNAMICCONTROL = 33;

  private static final int LAYOUT_FRAGMENTFEATURECONTAINER = 34;

  private static final int LAYOUT_FRAGMENTFEEDBACKINSTRUCTIONS = 35;

  private static final int LAYOUT_FRAGMENTFEEDBACKPOSITIVE = 36;

  private static final int LAYOUT_FRAGMENTFEEDBACKQUERY = 37;

  private static final int LAYOUT_FRAGMENTFEEDBACKRATING = 38;

  private static final int LAYOUT_FRAGMENTFEEDBACKTHANKS = 39;

  private static final int LAYOUT_FRAGMENTGOOGLEACTION = 40;

  private static final int LAYOUT_FRAGMENTMANUAL = 41;

  private static final int LAYOUT_FRAGMENTMANUALBOTTOMBAR = 42;

  private static final int LAYOUT_FRAGMENTMANUALWIZARD = 43;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONDIALOGMIXED = 44;

  /**
   * The layout for this index differs from the one for 44 only by the _backup ending. The two
   * entries have separate puts, cases and binding classes, so editing one does not touch the
   * other.
   */
  private static final int LAYOUT_FRAGMENTNOTIFICATIONDIALOGMIXEDBACKUP = 45;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONDIALOGPOSTER = 46;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONDIALOGTEXT = 47;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONDIALOGVIDEO = 48;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONPAGER = 49;

  private static final int LAYOUT_FRAGMENTOTAUPDATE = 50;

  private static final int LAYOUT_FRAGMENTPAIRING = 51;

  private static final int LAYOUT_FRAGMENTPROFILELANDING = 52;

  private static final int LAYOUT_FRAGMENTREFERRAL = 53;

  private static final int LAYOUT_FRAGMENTRIDEMETRIC = 54;

  private static final int LAYOUT_FRAGMENTRIDEROUTINE = 55;

  private static final int LAYOUT_FRAGMENTTIMELINEPAGER = 56;

  private static final int LAYOUT_FRAGMENTTIPSBAR = 57;

  private static final int LAYOUT_FRAGMENTTIPSIMAGE = 58;

  private static final int LAYOUT_FRAGMENTTIPSIMAGES = 59;

  private static final int LAYOUT_FRAGMENTTIPSTEXT = 60;

  private static final int LAYOUT_FRAGMENTTIPSVIDEO = 61;

  private static final int LAYOUT_FRAGMENTVOICENOTE = 62;

  private static final int LAYOUT_FRAGMENTWPANNOUNCEMENT = 63;

  /**
   * Spelled after the layout initital_intro_fragment. The R field, the put in the static block and
   * the tag string in the switch all use that exact spelling. getLayoutId's reflective lookup
   * finds the field only when a tag carries the name unchanged.
   */
  private static final int LAYOUT_INITITALINTROFRAGMENT = 64;

  private static final int LAYOUT_INTROLAYOUT0FRAGMENT = 65;

  private static final int LAYOUT_INTROLAYOUT1FRAGMENT = 66;

  private static final int LAYOUT_INTROLAYOUT2FRAGMENT = 67;

  private static final int LAYOUT_SEEKPERMISSIONFRAGMENT = 68;

  private static final int LAYOUT_SETUPCONFIRMATIONFRAGMENT = 69;

  private static final int LAYOUT_SPLASHFRAGMENT = 70;

  /**
   * The highest index, 71, equals the number of layouts handled and the initial capacity given to
   * the lookup table, so the table is sized for every put. Adding a layout takes a new constant
   * 72, a put and a case, all three together.
   */
  private static final int LAYOUT_USERMANUALFRAGMENT = 71;

  // Maps layout resource ids to the local indices used by the switch in b().
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(71);

  static {
    // Keys are R.layout ids and values are local indices. SparseIntArray keeps its keys sorted and
    // finds them by binary search, so the order of these puts does not matter. Putting the same
    // layout id twice keeps only the later value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_advance_setup, LAYOUT_ACTIVITYADVANCESETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_dash_board, LAYOUT_ACTIVITYDAILYDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dash, LAYOUT_ACTIVITYDASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dock, LAYOUT_ACTIVITYDOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual, LAYOUT_ACTIVITYMANUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_notes, LAYOUT_ACTIVITYVOICENOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_calvono_device, LAYOUT_ADAPTERBLUARMORDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_change_log, LAYOUT_ADAPTERCHANGELOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_daily_ride, LAYOUT_ADAPTERDAILYRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_faq_item, LAYOUT_ADAPTERFAQITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_feedback_instructions, LAYOUT_ADAPTERFEEDBACKINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_feedback_query, LAYOUT_ADAPTERFEEDBACKQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_manual_detail_item_left, LAYOUT_ADAPTERMANUALDETAILITEMLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_manual_detail_item_right, LAYOUT_ADAPTERMANUALDETAILITEMRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_manual_item, LAYOUT_ADAPTERMANUALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_manual_item_small, LAYOUT_ADAPTERMANUALITEMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_notification, LAYOUT_ADAPTERNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_poster, LAYOUT_ADAPTERPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_reward_card, LAYOUT_ADAPTERREWARDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_voice_note, LAYOUT_ADAPTERVOICENOTE);
    // Worked trace: getDataBinder receives R.layout.dashboard_fragment, this put makes the lookup
    // return 22, and the LAYOUT_DASHBOARDFRAGMENT case then expects the tag
    // layout/dashboard_fragment_0 and builds DashboardFragmentBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment, LAYOUT_DASHBOARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_logs, LAYOUT_DIALOGCHANGELOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_tips_detail, LAYOUT_DIALOGFRAGMENTTIPSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ota_change_log, LAYOUT_DIALOGOTACHANGELOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_melnolia_action, LAYOUT_DIALOGPILLIONACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reward_card, LAYOUT_DIALOGREWARDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reward_terms, LAYOUT_DIALOGREWARDTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_setup_list, LAYOUT_FRAGMENTADVANCESETUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_setup_wizard, LAYOUT_FRAGMENTADVANCESETUPWIZARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_config, LAYOUT_FRAGMENTCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dash_suggestion, LAYOUT_FRAGMENTDASHSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dynamic_control, LAYOUT_FRAGMENTDYNAMICCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feature_container, LAYOUT_FRAGMENTFEATURECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback_instructions, LAYOUT_FRAGMENTFEEDBACKINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback_positive, LAYOUT_FRAGMENTFEEDBACKPOSITIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback_query, LAYOUT_FRAGMENTFEEDBACKQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback_rating, LAYOUT_FRAGMENTFEEDBACKRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback_thanks, LAYOUT_FRAGMENTFEEDBACKTHANKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_google_action, LAYOUT_FRAGMENTGOOGLEACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manual, LAYOUT_FRAGMENTMANUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manual_bottom_bar, LAYOUT_FRAGMENTMANUALBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_manual_wizard, LAYOUT_FRAGMENTMANUALWIZARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_dialog_mixed, LAYOUT_FRAGMENTNOTIFICATIONDIALOGMIXED);
    // A layout missing from these puts is not an error. get returns 0 for it, so getDataBinder
    // returns null and getLayoutId returns 0, and the caller gets nothing from this mapper for
    // that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_dialog_mixed_backup, LAYOUT_FRAGMENTNOTIFICATIONDIALOGMIXEDBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_dialog_poster, LAYOUT_FRAGMENTNOTIFICATIONDIALOGPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_dialog_text, LAYOUT_FRAGMENTNOTIFICATIONDIALOGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_dialog_video, LAYOUT_FRAGMENTNOTIFICATIONDIALOGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_pager, LAYOUT_FRAGMENTNOTIFICATIONPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ota_update, LAYOUT_FRAGMENTOTAUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing, LAYOUT_FRAGMENTPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_landing, LAYOUT_FRAGMENTPROFILELANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_referral, LAYOUT_FRAGMENTREFERRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ride_metric, LAYOUT_FRAGMENTRIDEMETRIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ride_routine, LAYOUT_FRAGMENTRIDEROUTINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_timeline_pager, LAYOUT_FRAGMENTTIMELINEPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tips_bar, LAYOUT_FRAGMENTTIPSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tips_image, LAYOUT_FRAGMENTTIPSIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tips_images, LAYOUT_FRAGMENTTIPSIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tips_text, LAYOUT_FRAGMENTTIPSTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tips_video, LAYOUT_FRAGMENTTIPSVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_note, LAYOUT_FRAGMENTVOICENOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wp_announcement, LAYOUT_FRAGMENTWPANNOUNCEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.initital_intro_fragment, LAYOUT_INITITALINTROFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intro_layout_0_fragment, LAYOUT_INTROLAYOUT0FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intro_layout_1_fragment, LAYOUT_INTROLAYOUT1FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.intro_layout_2_fragment, LAYOUT_INTROLAYOUT2FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.seek_permission_fragment, LAYOUT_SEEKPERMISSIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setup_confirmation_fragment, LAYOUT_SETUPCONFIRMATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_fragment, LAYOUT_SPLASHFRAGMENT);
    // Last of 71 puts, one per constant above. A constant without a put could never reach its case
    // in the switch, because no layout id would map to it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_manual_fragment, LAYOUT_USERMANUALFRAGMENT);
  }

  /**
   * Builds a new one-element list on each call. Its entry is a fresh base-adapters
   * DataBinderMapperImpl, which the androidx runtime takes as a further mapper beside this one, so
   * that library's mappings are available as well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that class has the same simple name, DataBinderMapperImpl, as this
    // one. Importing it would clash with the declaring class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. It looks the layout id up to a local index,
   * requires a non-null tag, and in the case for that index constructs the binding only if the tag
   * equals layout/<layout name>_0. Every case either returns or throws, so no case falls through
   * into the next.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.activity_dash gives 3, which is LAYOUT_ACTIVITYDASH. Any id that the
    // static block never put gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // When the index is 0 the tag is never read. A view of a layout this mapper does not know
    // therefore returns null even if it has no tag, instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, an untagged view raises a RuntimeException before the switch rather
      // than returning null. The error appears at the call instead of as a binding that silently
      // never arrives.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The cases cover every index from 1 to 71, and the static block puts no other value, so any
      // positive index runs exactly one case. No default branch is needed for the values the table
      // holds.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADVANCESETUP: {
          // equals is called on the string literal, so a tag of any type other than String simply
          // compares unequal instead of failing a cast. Only the _0 ending is accepted: a tag such
          // as layout/activity_advance_setup_1 reaches the throw below.
          if ("layout/activity_advance_setup_0".equals(tag)) {
            // bindingComponent and view go to the constructor exactly as received.
            // bindingComponent is not checked here and reaches the binding as given, and the same
            // holds in every case below.
            return new ActivityAdvanceSetupBinding(bindingComponent, view);
          }
          // The message names the expected layout and includes the tag actually received, so a
          // mismatch between the layoutId argument and the view passed in shows both sides.
          throw new IllegalArgumentException("The tag for activity_advance_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAILYDASHBOARD: {
          if ("layout/activity_daily_dash_board_0".equals(tag)) {
            // Binding class names do not follow layout names: activity_daily_dash_board yields
            // DashboardBinding. Rely on the switch, not the class name, to know which class serves
            // a layout.
            return new DashboardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_dash_board is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDASH: {
          if ("layout/activity_dash_0".equals(tag)) {
            return new CoordinatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCK: {
          if ("layout/activity_dock_0".equals(tag)) {
            // activity_dock yields SimpleCoordinatorBinding, while activity_dash above yields
            // CoordinatorBinding. Each constructor expects the view hierarchy of its own layout,
            // so swapping the two pairs would hand a binding a view it was not built for.
            return new SimpleCoordinatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dock is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUAL: {
          if ("layout/activity_manual_0".equals(tag)) {
            return new MainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICENOTES: {
          if ("layout/activity_voice_notes_0".equals(tag)) {
            // activity_voice_notes is served by ListScreenBinding, and the voice-note layouts
            // adapter_voice_note and fragment_voice_note further down get VoiceNoteItemBinding and
            // FragmentVoiceNoteBinding. There are three separate pairings.
            return new ListScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBLUARMORDEVICE: {
          if ("layout/adapter_calvono_device_0".equals(tag)) {
            return new AdapterDeviceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_calvono_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCHANGELOG: {
          if ("layout/adapter_change_log_0".equals(tag)) {
            return new AdapterChangeLogBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_change_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDAILYRIDE: {
          if ("layout/adapter_daily_ride_0".equals(tag)) {
            return new RideStatsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_daily_ride is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFAQITEM: {
          if ("layout/adapter_faq_item_0".equals(tag)) {
            return new FaqItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_faq_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFEEDBACKINSTRUCTIONS: {
          if ("layout/adapter_feedback_instructions_0".equals(tag)) {
            return new CheckBoxBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_feedback_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFEEDBACKQUERY: {
          if ("layout/adapter_feedback_query_0".equals(tag)) {
            return new StatusTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_feedback_query is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERMANUALDETAILITEMLEFT: {
          if ("layout/adapter_manual_detail_item_left_0".equals(tag)) {
            return new AdapterManualDetailItemLeftBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_manual_detail_item_left is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERMANUALDETAILITEMRIGHT: {
          if ("layout/adapter_manual_detail_item_right_0".equals(tag)) {
            // adapter_manual_detail_item_right maps to UserManualItemBinding. It is not paired
            // with AdapterManualDetailItemLeftBinding from the case above; the left and right
            // layouts have separate binding classes.
            return new UserManualItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_manual_detail_item_right is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERMANUALITEM: {
          if ("layout/adapter_manual_item_0".equals(tag)) {
            return new ManualItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_manual_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERMANUALITEMSMALL: {
          if ("layout/adapter_manual_item_small_0".equals(tag)) {
            // adapter_manual_item_small yields ManualHeaderBinding, while adapter_manual_item in
            // the case above yields ManualItemBinding2. The tag strings differ only by _small, and
            // each equals check must match its own full string.
            return new ManualHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_manual_item_small is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERNOTIFICATION: {
          if ("layout/adapter_notification_0".equals(tag)) {
            return new NotificationItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPOSTER: {
          if ("layout/adapter_poster_0".equals(tag)) {
            return new ImageItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERREWARDCARD: {
          if ("layout/adapter_reward_card_0".equals(tag)) {
            return new AdapterRewardCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_reward_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERVOICENOTE: {
          if ("layout/adapter_voice_note_0".equals(tag)) {
            return new VoiceNoteItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_voice_note is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDFRAGMENT: {
          if ("layout/dashboard_fragment_0".equals(tag)) {
            return new DashboardFragmentBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGELOGS: {
          if ("layout/dialog_change_logs_0".equals(tag)) {
            return new DialogChangeLogsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_logs is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTTIPSDETAIL: {
          if ("layout/dialog_fragment_tips_detail_0".equals(tag)) {
            // dialog_fragment_tips_detail is served by SelectAddressBinding. The class name gives
            // no hint of the layout, so look here when tracing which binding a tips detail dialog
            // receives.
            return new SelectAddressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_tips_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGOTACHANGELOG: {
          if ("layout/dialog_ota_change_log_0".equals(tag)) {
            return new EmptyLinearBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ota_change_log is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPILLIONACTION: {
          if ("layout/dialog_melnolia_action_0".equals(tag)) {
            return new RetryListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_melnolia_action is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREWARDCARD: {
          if ("layout/dialog_reward_card_0".equals(tag)) {
            return new RewardDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reward_card is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREWARDTERMS: {
          if ("layout/dialog_reward_terms_0".equals(tag)) {
            return new CardButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reward_terms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVANCESETUPLIST: {
          if ("layout/fragment_advance_setup_list_0".equals(tag)) {
            return new ActionCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_advance_setup_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVANCESETUPWIZARD: {
          if ("layout/fragment_advance_setup_wizard_0".equals(tag)) {
            // fragment_advance_setup_wizard yields DashboardBinding2. This is separate from
            // DashboardBinding, used for activity_daily_dash_board, and from
            // DashboardFragmentBinding2, used for dashboard_fragment.
            return new DashboardBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_advance_setup_wizard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIG: {
          if ("layout/fragment_config_0".equals(tag)) {
            return new ConfigFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHSUGGESTION: {
          if ("layout/fragment_dash_suggestion_0".equals(tag)) {
            return new FragmentDashSuggestionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dash_suggestion is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDYNAMICCONTROL: {
          if ("layout/fragment_dynamic_control_0".equals(tag)) {
            return new FragmentDynamicControlBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dynamic_control is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATURECONTAINER: {
          if ("layout/fragment_feature_container_0".equals(tag)) {
            return new FragmentFeatureContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feature_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACKINSTRUCTIONS: {
          if ("layout/fragment_feedback_instructions_0".equals(tag)) {
            return new FragmentFeedbackInstructionsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback_instructions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACKPOSITIVE: {
          if ("layout/fragment_feedback_positive_0".equals(tag)) {
            return new FragmentFeedbackPositiveBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback_positive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACKQUERY: {
          if ("layout/fragment_feedback_query_0".equals(tag)) {
            return new FeedbackQueryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback_query is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACKRATING: {
          if ("layout/fragment_feedback_rating_0".equals(tag)) {
            return new FragmentFeedbackRatingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACKTHANKS: {
          if ("layout/fragment_feedback_thanks_0".equals(tag)) {
            return new SupportCardsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback_thanks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOOGLEACTION: {
          if ("layout/fragment_google_action_0".equals(tag)) {
            return new GoogleActionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_google_action is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANUAL: {
          if ("layout/fragment_manual_0".equals(tag)) {
            // fragment_manual yields UserHeaderBinding, while user_manual_fragment near the end of
            // the switch yields UserManualFragmentBinding. The two manual screen layouts are
            // distinct entries with distinct classes.
            return new UserHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manual is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANUALBOTTOMBAR: {
          if ("layout/fragment_manual_bottom_bar_0".equals(tag)) {
            return new ManualPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manual_bottom_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANUALWIZARD: {
          if ("layout/fragment_manual_wizard_0".equals(tag)) {
            return new DetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manual_wizard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONDIALOGMIXED: {
          if ("layout/fragment_notification_dialog_mixed_0".equals(tag)) {
            return new FragmentNotificationDialogMixedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_dialog_mixed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONDIALOGMIXEDBACKUP: {
          if ("layout/fragment_notification_dialog_mixed_backup_0".equals(tag)) {
            // The _backup variant is served by ImageViewerBinding.
            // FragmentNotificationDialogMixedBinding belongs to the layout without the suffix in
            // the case above, and a tag for one never satisfies the other's check.
            return new ImageViewerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_dialog_mixed_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONDIALOGPOSTER: {
          if ("layout/fragment_notification_dialog_poster_0".equals(tag)) {
            return new CampaignBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_dialog_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONDIALOGTEXT: {
          if ("layout/fragment_notification_dialog_text_0".equals(tag)) {
            return new FragmentNotificationDialogTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_dialog_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONDIALOGVIDEO: {
          if ("layout/fragment_notification_dialog_video_0".equals(tag)) {
            return new FragmentNotificationDialogVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_dialog_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONPAGER: {
          if ("layout/fragment_notification_pager_0".equals(tag)) {
            return new FragmentNotificationPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTAUPDATE: {
          if ("layout/fragment_ota_update_0".equals(tag)) {
            // fragment_ota_update yields ProgressBinding. dialog_ota_change_log, a different
            // layout, goes to EmptyLinearBinding in its own case above.
            return new ProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ota_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAIRING: {
          if ("layout/fragment_pairing_0".equals(tag)) {
            return new FragmentPairingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pairing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILELANDING: {
          if ("layout/fragment_profile_landing_0".equals(tag)) {
            return new ProfileLandingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_landing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREFERRAL: {
          if ("layout/fragment_referral_0".equals(tag)) {
            return new ReferralFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_referral is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDEMETRIC: {
          if ("layout/fragment_ride_metric_0".equals(tag)) {
            return new StatsCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ride_metric is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRIDEROUTINE: {
          if ("layout/fragment_ride_routine_0".equals(tag)) {
            return new CardItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ride_routine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINEPAGER: {
          if ("layout/fragment_timeline_pager_0".equals(tag)) {
            return new ListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeline_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIPSBAR: {
          if ("layout/fragment_tips_bar_0".equals(tag)) {
            return new TipItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tips_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIPSIMAGE: {
          if ("layout/fragment_tips_image_0".equals(tag)) {
            return new FragmentTipsImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tips_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIPSIMAGES: {
          if ("layout/fragment_tips_images_0".equals(tag)) {
            return new ItemCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tips_images is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIPSTEXT: {
          if ("layout/fragment_tips_text_0".equals(tag)) {
            return new FragmentTipsTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tips_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIPSVIDEO: {
          if ("layout/fragment_tips_video_0".equals(tag)) {
            return new FragmentTipsVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tips_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICENOTE: {
          if ("layout/fragment_voice_note_0".equals(tag)) {
            return new FragmentVoiceNoteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_note is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWPANNOUNCEMENT: {
          if ("layout/fragment_wp_announcement_0".equals(tag)) {
            return new CarouselItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wp_announcement is invalid. Received: " + tag);
        }
        case  LAYOUT_INITITALINTROFRAGMENT: {
          if ("layout/initital_intro_fragment_0".equals(tag)) {
            // The tag literal keeps the layout's spelling, initital, so a view tagged with any
            // other spelling of that name fails this check and throws.
            return new InitialIntroFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for initital_intro_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INTROLAYOUT0FRAGMENT: {
          // The 0 inside intro_layout_0_fragment belongs to the layout name, and only the trailing
          // _0 is the tag suffix. getLayoutId on layout/intro_layout_0_fragment_0 strips just the
          // last two characters and looks up intro_layout_0_fragment.
          if ("layout/intro_layout_0_fragment_0".equals(tag)) {
            return new CoordinatorContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for intro_layout_0_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INTROLAYOUT1FRAGMENT: {
          if ("layout/intro_layout_1_fragment_0".equals(tag)) {
            // The three intro layouts 0, 1 and 2 yield CoordinatorContentBinding,
            // AssetImageBinding and AssetImageBinding2 respectively. Layouts 1 and 2 use two
            // different classes, not one shared class.
            return new AssetImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for intro_layout_1_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INTROLAYOUT2FRAGMENT: {
          if ("layout/intro_layout_2_fragment_0".equals(tag)) {
            return new AssetImageBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for intro_layout_2_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEEKPERMISSIONFRAGMENT: {
          if ("layout/seek_permission_fragment_0".equals(tag)) {
            return new PermissionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for seek_permission_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETUPCONFIRMATIONFRAGMENT: {
          if ("layout/setup_confirmation_fragment_0".equals(tag)) {
            return new HomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for setup_confirmation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHFRAGMENT: {
          if ("layout/splash_fragment_0".equals(tag)) {
            return new SplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for splash_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_USERMANUALFRAGMENT: {
          if ("layout/user_manual_fragment_0".equals(tag)) {
            // Last case, index 71. Together with the case at index 1, it bounds the range that the
            // positive check on the lookup result lets into the switch.
            return new UserManualFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_manual_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning the layout id is not in the table, because
    // every case either returns or throws.
    return null;
  }

  // No layout has a multi-view binding; only the first view's tag is checked.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a layout in the table, the first view must still carry a tag, or a RuntimeException is
    // thrown. No case constructs a binding, so a tagged first view also ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw returns null, for known and unknown layout ids alike.
    return null;
  }

  // Turns a root tag "layout/<name>_0" back into the layout id, for DataBindingUtil.bind on a view
  // inflated without binding. A tag of another module's layout gives 0.
  @Override
  public int getLayoutId(String tag) {
    // Null tags, tags without the layout/ prefix and tags without the _0 suffix give 0 without any
    // reflection. The prefix ends in a slash and the suffix starts with an underscore, so they
    // cannot overlap; any tag that passes has at least 9 characters and the substring below always
    // has a valid range.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Strips the 7-character prefix and the 2-character suffix, then reads the static int field
      // of that name from R.layout. Example: layout/fragment_config_0 has 24 characters,
      // substring(7, 22) is fragment_config, and getInt returns R.layout.fragment_config.
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // An R.layout field that exists but is not in the table still yields 0. Any id returned here
      // is therefore one for which getDataBinder has a case.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException and IllegalAccessException both end here, as when the tag names no
      // R.layout field. They give the same 0 as a malformed tag.
      return 0;
    }
  }

  // The variable ids that the bindings pass to notifyPropertyChanged and setVariable.
  @Override
  public String convertBrIdToString(int localId) {
    // Returns the name for each listed id. 0 is _all, the data binding id for a change to every
    // property. 4 has no entry, so 4, negative ids and ids above 5 give null.
    switch (localId) {
      case 0: return "_all";
      case 1: return "checked";
      case 2: return "title";
      case 3: return "status";
      case 5: return "viewModel";
    }
    // Null for every id the switch does not list.
    return null;
  }
}
