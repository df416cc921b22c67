/*
 * Builds shared repositories and the local database and writes them into public fields of
 * activities, fragments, dialogs, a view-model factory and a messaging service. Each repository
 * provider keeps its result in a static INSTANCE and creates it only when that field is null, so
 * the first call decides the repository's dependencies and later calls return the same object. The
 * application Context comes from contextModule, while executors and the remote data-source hub
 * come from appModule. The user repository is the heaviest: it also forces creation of the
 * notification and reward repositories and builds an HTTP client and Retrofit endpoint. Inject
 * methods do no construction themselves; they only call the providers and assign the results.
 */
package app.di.injector;

import android.content.Context;
import android.content.SharedPreferences;

import app.cache.notification.AppNotificationCache;
import app.cache.notification.VoiceNoteNotificationCache;
import app.cache.referral.RewardCache;
import app.context.AppModule;
import app.context.ContextHolder;
import app.context.HttpClientModule;
import app.context.NetworkModule;
import app.data.RideRepository;
import app.data.RideStatsRepository;
import app.data.VoiceNoteRepository;
import app.data.user.repo.AppNotificationRepository;
import app.data.user.repo.ReferralRewardRepository;
import app.data.user.repo.UserRepository;
import app.database.dao.AssistantActionTimestamp;
import app.database.dao.BluSessionTimestamp;
import app.database.dao.FanSpeedTimestamp;
import app.database.dao.LocationTimestamp;
import app.database.dao.MiscellaneousEventTimestamp;
import app.database.dao.StateTransitionTimestamp;
import app.database.dao.SurfaceClickTimestamp;
import app.database.dao.VolumeLevelTimestamp;
import app.database.dao.VoiceNoteTimestamp;
import app.feature.device.AppExecutors;
import app.feature.ViewExtensionsKt;
import app.network.ReferralApi;
import app.notification.dialog.NotificationMixedDialogFragment;
import app.notification.dialog.NotificationPosterDialogFragment;
import app.notification.dialog.TextNotificationDialog;
import app.notification.dialog.VideoNotificationDialog;
import app.prefs.UserPropertyStore;
import app.repo.RepositoryHub;
import app.repo.firestore.BluDeviceRepository;
import app.voicenote.ui.VoiceNoteViewModelFactory;

import com.zalnelia.calvono.service.BluFCM;
import com.zalnelia.calvono.service.BluService;
import com.zalnelia.calvono.ui.aadock.DashActivity;
import com.zalnelia.calvono.ui.aafeaturesetup.AdvanceSetupActivity;
import com.zalnelia.calvono.ui.aalanding.LandingActivity;
import com.zalnelia.calvono.ui.aaprefs.config.ConfigFragment;
import com.zalnelia.calvono.ui.aaprefs.manual.ManualFragment;
import com.zalnelia.calvono.ui.dailydash.DailyDashBoardActivity;
import com.zalnelia.calvono.ui.newui.DashSuggestionFragment;
import com.zalnelia.calvono.ui.newui.feedback.FeedbackRatingFragment;
import com.zalnelia.calvono.ui.newui.profile.ProfileActivity;
import com.zalnelia.calvono.ui.newui.profile.ProfileLandingFragment;
import com.zalnelia.calvono.ui.newui.profile.referral.ReferralFragment;
import com.zalnelia.calvono.ui.newui.profile.referral.RewardDialogFragment;
import com.zalnelia.calvono.ui.newui.tips.TipsBarFragment;
import com.zalnelia.brabetix.local.BluDatabase;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Holds the four modules exactly as passed in. Within this class, appModule feeds executors and
 * the RepositoryHub, and contextModule feeds the Context used for the database, preferences and
 * cache directory.
 */
public final class AppInjectorImpl implements ComponentInjector {
  public final AppModule appModule;

  public final ContextHolder contextModule;

  public final HttpClientModule cacheModule;

  public final NetworkModule networkModule;

  /**
   * The parameters come in the order app, network, HTTP client, context, which differs from the
   * field order, so callers must follow the parameter list rather than the fields.
   */
  public AppInjectorImpl(
      AppModule appModuleParam,
      NetworkModule networkModuleParam,
      HttpClientModule cacheModuleParam,
      ContextHolder contextModuleParam) {
    this.appModule = appModuleParam;
    this.contextModule = contextModuleParam;
    this.cacheModule = cacheModuleParam;
    this.networkModule = networkModuleParam;

  }

  /**
   * Opens the database and fetches executors and the DAO on every call, even when the repository
   * already exists. Only the values from the first call are kept. This provider is reached only
   * through injectSettingsItem.
   */
  private VoiceNoteRepository provideVoiceNoteRepository() {
    BluDatabase database = provideBluDatabase();
    AppExecutors appExecutors = ViewExtensionsKt.createAdapter(appModule);
    VoiceNoteTimestamp voiceNoteDao = database.voiceNoteDao();
    if (VoiceNoteRepository.INSTANCE == null) {
      VoiceNoteRepository.INSTANCE = new VoiceNoteRepository(voiceNoteDao, appExecutors, null);
    }
    return VoiceNoteRepository.INSTANCE;
  }

  /**
   * Rebuilds the whole dependency chain on every call, including a fresh OkHttp client and
   * Retrofit instance. After the first call, though, the result is the stored UserRepository, so
   * later builds are simply dropped. Each inject method that sets userData pays this cost again.
   */
  public final UserRepository provideUserRepository() {
    RepositoryHub fireStoreDataSource = ViewExtensionsKt.getInstance(appModule);
    Context context = ViewExtensionsKt.getAppContext(contextModule);
    AppExecutors appExecutors = ViewExtensionsKt.createAdapter(appModule);
    if (UserPropertyStore.INSTANCE == null) {
      UserPropertyStore.INSTANCE = new UserPropertyStore(appExecutors, null);
    }
    // Runs after the null check and outside it, so an existing store also has its preferences
    // replaced. The store therefore always points at the private "user_config" file of the current
    // application context.
    SharedPreferences sharedPreferences = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
    UserPropertyStore.INSTANCE.sharedPreferences = sharedPreferences;
    UserPropertyStore userDataSource = UserPropertyStore.INSTANCE;

    // HTTP client with a 100 MiB on-disk cache
    Context cacheContext = ViewExtensionsKt.getAppContext(contextModule);
    File cacheFile = new File(cacheContext.getCacheDir(), "webCache");
    // The mkdirs result is ignored, so a directory that already exists from an earlier run is
    // fine.
    cacheFile.mkdirs();
    okhttp3.Cache cache = new okhttp3.Cache(cacheFile, 104857600L);
    okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
    TimeUnit unit = TimeUnit.SECONDS;
    // The connection timeout is 10 seconds, while reads and writes each get 30 seconds, set just
    // below.
    clientBuilder.connectTimeout(10L, unit);
    clientBuilder.readTimeout(30L, unit);
    clientBuilder.writeTimeout(30L, unit);
    // With this flag, OkHttp may retry a request on another route when the connection fails.
    clientBuilder.retryOnConnectionFailure(true);
    okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
    // Tests the FLAG_DEBUGGABLE bit of the installed application's flags, so the result depends on
    // how the APK was built, not on a runtime setting.
    boolean debuggable = (cacheContext.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    // BODY logs full request and response headers and bodies. That only happens in debuggable
    // builds; otherwise NONE disables logging.
    loggingInterceptor.setLevel(debuggable ? okhttp3.logging.HttpLoggingInterceptor.Level.BODY : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
    clientBuilder.addInterceptor(loggingInterceptor);
    clientBuilder.cache(cache);
    okhttp3.OkHttpClient okHttpClient = clientBuilder.build();

    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
    retrofit2.converter.gson.GsonConverterFactory gsonConverterFactory = retrofit2.converter.gson.GsonConverterFactory.create(gson);
    retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
    // The base URL can be overridden with the "blu.cloud.functions.url" system property and falls
    // back to a fixed default when the property is unset. Retrofit requires the base URL to end in
    // a slash when it has path segments.
    retrofitBuilder.baseUrl(System.getProperty("blu.cloud.functions.url", "https://cloud-functions.example"));
    retrofitBuilder.client(okHttpClient);
    retrofitBuilder.addConverterFactory(gsonConverterFactory);
    // Rx-returning ReferralApi methods subscribe on the RxJava IO scheduler, so callers do not
    // need to add subscribeOn for the network call.
    retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory callAdapterFactory = retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io());
    retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
    retrofit2.Retrofit retrofit = retrofitBuilder.build();
    ReferralApi userProfileEndPoint = (ReferralApi) retrofit.create(ReferralApi.class);

    // The database is provided to the module, which does not pass it on to the repository.
    provideBluDatabase();
    // Both calls set their own singletons as a side effect, so the first user-repository request
    // also creates the notification and reward repositories if they are missing.
    AppNotificationRepository notificationData = provideAppNotificationRepository();
    ReferralRewardRepository referralRewardData = provideReferralRewardRepository();
    AppExecutors userAppExecutors = ViewExtensionsKt.createAdapter(appModule);
    // Only the user collection of the hub goes to the repository.
    app.repo.firestore.UserRepository userCollection = fireStoreDataSource.getUserRepository();
    // Bundles the remote user collection, the referral endpoint, the local preference store, the
    // two local repositories and executors into one object, created once.
    if (UserRepository.INSTANCE == null) {
      UserRepository.INSTANCE = new UserRepository(userCollection, userProfileEndPoint, userDataSource, notificationData, referralRewardData, userAppExecutors, null);
    }
    return UserRepository.INSTANCE;
  }

  /**
   * Holds no reference of its own and returns whatever BluDatabase.Companion.getInstance gives for
   * the application context on every call. If that returns null, requireNonNull throws a
   * NullPointerException with the given message.
   */
  public final BluDatabase provideBluDatabase() {
    Context context = ViewExtensionsKt.getAppContext(contextModule);
    BluDatabase database = BluDatabase.Companion.getInstance(context);
    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }

  /**
   * Private and used only by provideUserRepository. It wraps the reward DAO with executors once.
   */
  private ReferralRewardRepository provideReferralRewardRepository() {
    BluDatabase database = provideBluDatabase();
    AppExecutors appExecutors = ViewExtensionsKt.createAdapter(appModule);
    RewardCache referralRewardDao = database.referralRewardDao();
    if (ReferralRewardRepository.INSTANCE == null) {
      ReferralRewardRepository.INSTANCE = new ReferralRewardRepository(referralRewardDao, appExecutors);
    }
    return ReferralRewardRepository.INSTANCE;
  }

  /**
   * Private and used only by provideUserRepository. It combines the DAOs for text and voice-note
   * notifications into one repository.
   */
  private AppNotificationRepository provideAppNotificationRepository() {
    BluDatabase database = provideBluDatabase();
    AppExecutors appExecutors = ViewExtensionsKt.createAdapter(appModule);
    AppNotificationCache appNotificationsDao = database.appNotificationsDao();
    VoiceNoteNotificationCache appVoiceNotificationsDao = database.appVoiceNotificationsDao();
    if (AppNotificationRepository.INSTANCE == null) {
      AppNotificationRepository.INSTANCE = new AppNotificationRepository(appNotificationsDao, appVoiceNotificationsDao, appExecutors);
    }
    return AppNotificationRepository.INSTANCE;
  }

  /**
   * Needs no database or executors, only the device collection field of the hub.
   */
  public final RideRepository provideRideRepository() {
    RepositoryHub fireStoreDataSource = ViewExtensionsKt.getInstance(appModule);
    BluDeviceRepository bluDeviceCollection = fireStoreDataSource.bluDeviceCollection;
    if (RideRepository.INSTANCE == null) {
      RideRepository.INSTANCE = new RideRepository(bluDeviceCollection, null);
    }
    return RideRepository.INSTANCE;
  }

  /**
   * Collects eight per-event DAOs (sessions, state transitions, fan speeds, misc events, surface
   * clicks, volume levels, assistant actions, locations) into one stats repository. All eight are
   * fetched each call, but they are used only on the first.
   */
  public final RideStatsRepository provideRideStatsRepository() {
    BluDatabase database = provideBluDatabase();
    AppExecutors appExecutors = ViewExtensionsKt.createAdapter(appModule);
    BluSessionTimestamp bluSessionDao = database.bluSessionDao();
    StateTransitionTimestamp stateTransitionsDao = database.stateTransitionsDao();
    FanSpeedTimestamp fanSpeedsDao = database.fanSpeedsDao();
    MiscellaneousEventTimestamp miscellaneousEventsDao = database.miscellaneousEventsDao();
    SurfaceClickTimestamp surfaceClicksDao = database.surfaceClicksDao();
    VolumeLevelTimestamp volumeLevelsDao = database.volumeLevelsDao();
    AssistantActionTimestamp assistantActionsDao = database.assistantActionsDao();
    LocationTimestamp locationDao = database.locationDao();
    if (RideStatsRepository.INSTANCE == null) {
      RideStatsRepository.INSTANCE = new RideStatsRepository(bluSessionDao, stateTransitionsDao, fanSpeedsDao, miscellaneousEventsDao, surfaceClicksDao, volumeLevelsDao, assistantActionsDao, locationDao, appExecutors, null);
    }
    return RideStatsRepository.INSTANCE;
  }

  @Override
  public void injectBluService(BluService bluService) {
  }

  /**
   * Delegates to the public injectManualFragment, so both entry points set the same field.
   */
  @Override
  public void injectManual(ManualFragment manualFragment) { injectManualFragment(manualFragment); }

  public void injectManualFragment(ManualFragment manualFragment) {
    manualFragment.userData = provideUserRepository();
  }

  @Override
  public void injectFcmService(BluFCM bluFCM) {
    bluFCM.userData = provideUserRepository();
  }

  @Override
  public void injectSetupItem(NotificationPosterDialogFragment normalSetupDF) {
    normalSetupDF.userData = provideUserRepository();
  }

  /**
   * Despite the method name, the target is the voice-note view-model factory, which receives the
   * voice-note repository.
   */
  @Override
  public void injectSettingsItem(
      VoiceNoteViewModelFactory voiceNoteViewModelFactory) {
    voiceNoteViewModelFactory.voiceNoteData = provideVoiceNoteRepository();
  }

  /**
   * Ride stats are assigned before user data, so when the user repository is first created, the
   * database singleton is already open.
   */
  @Override
  public void injectDailyDashBoard(DailyDashBoardActivity dailyDashBoardActivity) {
    dailyDashBoardActivity.bluSessionData = provideRideStatsRepository();
    dailyDashBoardActivity.userData = provideUserRepository();
  }

  /**
   * Gives the config screen both the device-backed ride repository and the user repository.
   */
  @Override
  public void injectConfig(ConfigFragment configFragment) {
    configFragment.bluDeviceData = provideRideRepository();
    configFragment.userData = provideUserRepository();
  }

  @Override
  public void injectReferral(ReferralFragment referralFragment) {
    referralFragment.userData = provideUserRepository();
  }

  @Override
  public void injectProfile(ProfileActivity profileActivity) {
    profileActivity.userData = provideUserRepository();
    profileActivity.bluSessionData = provideRideStatsRepository();
  }

  @Override
  public void injectTipsBar(TipsBarFragment tipsBarFragment) {
    // Only the raw database is injected here, with no repository.
    tipsBarFragment.bluDatabase = provideBluDatabase();
  }

  @Override
  public void injectAdvanceSetup(AdvanceSetupActivity advanceSetupActivity) {
    advanceSetupActivity.bluDeviceData = provideRideRepository();
    advanceSetupActivity.userData = provideUserRepository();
  }

  @Override
  public void injectLocalSetup(VideoNotificationDialog videoNotificationDialog) {
    videoNotificationDialog.userData = provideUserRepository();
  }

  /**
   * Receives three objects, each coming from its own provider call.
   */
  @Override
  public void injectDashSuggestion(DashSuggestionFragment dashSuggestionFragment) {
    dashSuggestionFragment.bluSessionData = provideRideStatsRepository();
    dashSuggestionFragment.bluDatabase = provideBluDatabase();
    dashSuggestionFragment.userData = provideUserRepository();
  }

  @Override
  public void injectRewardDialog(RewardDialogFragment rewardDialogFragment) {
    rewardDialogFragment.userData = provideUserRepository();
  }

  /**
   * Assigns the ride, user and ride-stats repositories in that order. Each assignment calls its
   * provider again, but the returned objects are the shared singletons.
   */
  @Override
  public void injectDash(DashActivity dashActivity) {
    dashActivity.bluDeviceData = provideRideRepository();
    dashActivity.userData = provideUserRepository();
    dashActivity.bluSessionData = provideRideStatsRepository();
  }

  /**
   * Landing gets the user repository and the database directly.
   */
  @Override
  public void injectLanding(LandingActivity landingActivity) {
    landingActivity.userData = provideUserRepository();
    landingActivity.bluDatabase = provideBluDatabase();
  }

  @Override
  public void injectStatusItem(NotificationMixedDialogFragment phoneNotificationDF) {
    phoneNotificationDF.userData = provideUserRepository();
  }

  /**
   * Sets the lowercase userdata field along with ride stats and the database.
   */
  @Override
  public void injectFeedbackRating(FeedbackRatingFragment feedbackRatingFragment) {
    feedbackRatingFragment.userdata = provideUserRepository();
    feedbackRatingFragment.bluSessionData = provideRideStatsRepository();
    feedbackRatingFragment.bluDatabase = provideBluDatabase();
  }

  /**
   * Only ride stats are needed for the profile landing view.
   */
  @Override
  public void injectProfileLanding(ProfileLandingFragment profileLandingFragment) {
    profileLandingFragment.bluSessionData = provideRideStatsRepository();
  }

  @Override
  public void injectConfigItem(
      TextNotificationDialog notificationCustomizeVideoFragment) {
    // The target is a text notification dialog, which receives only the user repository.
    notificationCustomizeVideoFragment.userData = provideUserRepository();
  }
}
