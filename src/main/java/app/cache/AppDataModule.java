package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnelia.brabetix.local.BluDatabase;

import app.feature.device.AppExecutors;
import app.data.RideStatsRepository;
import app.data.VoiceNoteRepository;
import app.main.data.local.dao.AbstractFanSpeedDao;
import app.main.data.local.dao.AbstractLocationDao;
import app.database.dao.AssistantActionTimestamp;
import app.database.dao.BluSessionTimestamp;
import app.database.dao.MiscellaneousEventTimestamp;
import app.database.dao.StateTransitionTimestamp;
import app.database.dao.SurfaceClickTimestamp;
import app.database.dao.VoiceNoteTimestamp;
import app.database.dao.VolumeLevelTimestamp;
import app.cache.notification.AppNotificationCache;
import app.cache.notification.VoiceNoteNotificationCache;
import app.cache.referral.RewardCache;
import app.prefs.UserPropertyStore;
import app.main.data.remote.api.UserProfileEndPoint;
import app.repo.RepositoryHub;
import app.main.data.remote.firestore.collection.UserCollection;
import app.data.user.repo.AppNotificationRepository;
import app.data.user.repo.ReferralRewardRepository;
import app.main.data.repository.user.UserRepository;
import app.tellato.LocationStatus;
import app.context2.AppConfig;
import app.context2.AppContextHolder;
import app.context2.AppSettings;
import app.context2.AppState;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import p.l.b.k_2;

import t.f0.a.f_2;

import f.e.e.l_2;

/**
 * Builds the database and repositories. Each repository is kept in a static INSTANCE and is
 * created only on the first call; later calls return that object and drop the dependencies built
 * during the call.
 */
public final class AppDataModule implements CacheStore {
    public final AppContextHolder appProvider;
    public final AppState databaseModule;
    public final AppSettings networkModule;
    public final AppConfig networkProvider;

    public AppDataModule(AppState databaseModule, AppConfig networkProvider, AppSettings networkModule, AppContextHolder appProvider) {
        this.appProvider = appProvider;
        this.databaseModule = databaseModule;
        this.networkModule = networkModule;
        this.networkProvider = networkProvider;
    }

    public final BluDatabase getDatabase() {
        AppState appState = this.databaseModule;
        Context context = LocationStatus.provideContext(this.appProvider);
        // Throws NullPointerException before the database is opened if databaseModule is null.
        Objects.requireNonNull(appState);
        k_2.e(context, "context");
        BluDatabase bluDatabase = BluDatabase.companion.getInstance(context);
        Objects.requireNonNull(bluDatabase, "Cannot return null from a non-@Nullable @Provides method");
        return bluDatabase;
    }

    /**
     * Returns the shared RideStatsRepository; the database is opened through getDatabase before
     * the singleton check, so that runs even when an instance exists.
     */
    public final RideStatsRepository getDataRepository() {
        AppState appState = this.databaseModule;
        BluDatabase bluDatabase = getDatabase();
        AppExecutors appExecutors = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState);
        k_2.e(bluDatabase, "bluDatabase");
        k_2.e(appExecutors, "appExecutors");
        // Each DAO reaches the constructor by position, not by name; keep each accessor paired
        // with the argument slot it fills now.
        BluSessionTimestamp belleLinStatsDao = bluDatabase.belleLinStatsDao();
        StateTransitionTimestamp stateTransitionDao = bluDatabase.locationDao();
        AbstractFanSpeedDao fanSpeedDao = bluDatabase.tipsDao();
        MiscellaneousEventTimestamp miscellaneousEventDao = bluDatabase.rewardDao();
        SurfaceClickTimestamp surfaceClickDao = bluDatabase.miscEventDao();
        VolumeLevelTimestamp volumeLevelDao = bluDatabase.notificationDao();
        AssistantActionTimestamp assistantActionDao = bluDatabase.sessionDao();
        AbstractLocationDao locationDao = bluDatabase.triggerDao();
        k_2.e(belleLinStatsDao, "bluSessionDao");
        k_2.e(stateTransitionDao, "stateTransitionsDao");
        k_2.e(fanSpeedDao, "fanSpeedsDao");
        k_2.e(miscellaneousEventDao, "miscellaneousEventsDao");
        k_2.e(surfaceClickDao, "surfaceClicksDao");
        k_2.e(volumeLevelDao, "volumeLevelsDao");
        k_2.e(assistantActionDao, "assistantActionsDao");
        k_2.e(locationDao, "locationDao");
        k_2.e(appExecutors, "appExecutors");
        // Created only when no instance exists; otherwise the DAOs and executors read above are
        // discarded.
        if (RideStatsRepository.INSTANCE == null) {
            RideStatsRepository.INSTANCE = new RideStatsRepository(belleLinStatsDao, stateTransitionDao, fanSpeedDao, miscellaneousEventDao, surfaceClickDao, volumeLevelDao, assistantActionDao, locationDao, appExecutors, null);
        }
        RideStatsRepository rideStatsRepository = RideStatsRepository.INSTANCE;
        if (rideStatsRepository != null) {
            return rideStatsRepository;
        }
        // Reached only if INSTANCE is still null; throw null raises NullPointerException should
        // k_2.k return, so the method never ends without a value.
        k_2.k("INSTANCE");
        throw null;
    }

    /**
     * Builds the user repository from Firestore, preferences, a Retrofit endpoint, the
     * notification and referral repositories and executors; each sub-repository is itself a
     * create-once singleton.
     */
    public final UserRepository getUserRepository() {
        AppState appState = this.databaseModule;
        RepositoryHub fireStoreDataSource = LocationStatus.provideFireStoreDataSource(appState);
        AppState appState2 = this.databaseModule;
        Context context = LocationStatus.provideContext(this.appProvider);
        AppExecutors appExecutors = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState2);
        k_2.e(context, "context");
        k_2.e(appExecutors, "appExecutors");
        k_2.e(appExecutors, "appExecutors");
        k_2.e(context, "context");
        // Shared store; created once, but its preferences below are reassigned on every call.
        if (UserPropertyStore.INSTANCE == null) {
            UserPropertyStore.INSTANCE = new UserPropertyStore(appExecutors, null);
        }
        UserPropertyStore userPropertyStore = UserPropertyStore.INSTANCE;
        if (userPropertyStore == null) {
            k_2.k("INSTANCE");
            throw null;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_config", 0);
        k_2.d(sharedPreferences, "context.getSharedPrefere…ODE_PRIVATE\n            )");
        userPropertyStore.sharedPreferences = sharedPreferences;
        UserPropertyStore userDataSource = UserPropertyStore.INSTANCE;
        if (userDataSource == null) {
            k_2.k("INSTANCE");
            throw null;
        }
        AppConfig appConfig = this.networkProvider;
        AppSettings appSettings = this.networkModule;
        Context context2 = LocationStatus.provideContext(this.appProvider);
        Objects.requireNonNull(appSettings);
        k_2.e(context2, "context");
        // Created under the app cache directory on each call; mkdirs returns false when the
        // directory already exists, which is ignored.
        File file = new File(context2.getCacheDir(), "webCache");
        file.mkdirs();
        k_2.e(file, "cacheFile");
        // Cache size in bytes: 104857600 = 100 × 1024 × 1024, i.e. 100 MiB.
        r.d cache = new r.d(file, (long) 104857600);
        k_2.e(cache, "cache");
        r.e0.a clientBuilder = new r.e0.a();
        clientBuilder.b(10, TimeUnit.SECONDS);
        clientBuilder.c(30, TimeUnit.SECONDS);
        clientBuilder.d(30, TimeUnit.SECONDS);
        clientBuilder.f = true;
        r.r0.a loggingInterceptor = new r.r0.a(null, 1);
        loggingInterceptor.c(r.r0.a.a_2.BODY);
        clientBuilder.a(loggingInterceptor);
        clientBuilder.k = cache;
        r.e0 okHttpClient = new r.e0(clientBuilder);
        Objects.requireNonNull(this.networkProvider);
        f.e.e.k_2 gson = new l_2().a();
        k_2.d(gson, "GsonBuilder().create()");
        k_2.e(gson, "gson");
        t.g0.a.a gsonConverterFactory = new t.g0.a.a(gson);
        k_2.d(gsonConverterFactory, "GsonConverterFactory.create(gson)");
        Objects.requireNonNull(appConfig);
        k_2.e(okHttpClient, "okHttpClient");
        k_2.e(gsonConverterFactory, "gsonConverterFactory");
        t.a0.b retrofitBuilder = new t.a0.b();
        retrofitBuilder.a("https://functions.example");
        retrofitBuilder.c(okHttpClient);
        retrofitBuilder.d.add(gsonConverterFactory);
        f_2 callAdapterFactory = f_2.b(n.c.r.d.a.a_4);
        retrofitBuilder.e.add(callAdapterFactory);
        t.a0 retrofit = retrofitBuilder.b();
        k_2.d(retrofit, "Retrofit.Builder()\n     …()))\n            .build()");
        k_2.e(retrofit, "retrofit");
        Object endPointService = retrofit.b(UserProfileEndPoint.class);
        k_2.d(endPointService, "retrofit.create(UserProfileEndPoint::class.java)");
        UserProfileEndPoint userProfileEndPoint = (UserProfileEndPoint) endPointService;
        // getDatabase runs again for each dependency, each time going through
        // BluDatabase.companion.getInstance.
        BluDatabase bluDatabase = getDatabase();
        AppState appState3 = this.databaseModule;
        BluDatabase bluDatabase2 = getDatabase();
        AppExecutors appExecutors2 = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState3);
        k_2.e(bluDatabase2, "bluDatabase");
        k_2.e(appExecutors2, "appExecutors");
        // As above, the DAOs reach the repository by position, so keep each accessor with its
        // current argument.
        AppNotificationCache appNotificationsDao = bluDatabase2.assistantActionDao();
        VoiceNoteNotificationCache appVoiceNotificationsDao = bluDatabase2.weatherDao();
        k_2.e(appNotificationsDao, "appNotificationsDao");
        k_2.e(appVoiceNotificationsDao, "appVoiceNotificationsDao");
        k_2.e(appExecutors2, "appExecutors");
        // Same create-once pattern: an existing repository keeps its original DAOs and executors.
        if (AppNotificationRepository.INSTANCE == null) {
            AppNotificationRepository.INSTANCE = new AppNotificationRepository(appNotificationsDao, appVoiceNotificationsDao, appExecutors2);
        }
        AppNotificationRepository notificationData = AppNotificationRepository.INSTANCE;
        if (notificationData == null) {
            k_2.k("INSTANCE");
            throw null;
        }
        AppState appState4 = this.databaseModule;
        BluDatabase bluDatabase3 = getDatabase();
        AppExecutors appExecutors3 = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState4);
        k_2.e(bluDatabase3, "bluDatabase");
        k_2.e(appExecutors3, "appExecutors");
        RewardCache referralRewardDao = bluDatabase3.voiceNotificationDao();
        k_2.e(referralRewardDao, "referralRewardDao");
        k_2.e(appExecutors3, "appExecutors");
        if (ReferralRewardRepository.INSTANCE == null) {
            ReferralRewardRepository.INSTANCE = new ReferralRewardRepository(referralRewardDao, appExecutors3);
        }
        ReferralRewardRepository referralRewardData = ReferralRewardRepository.INSTANCE;
        if (referralRewardData == null) {
            k_2.k("INSTANCE");
            throw null;
        }
        AppExecutors appExecutors4 = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState);
        k_2.e(fireStoreDataSource, "fireStoreDataSource");
        k_2.e(userDataSource, "userDataSource");
        k_2.e(userProfileEndPoint, "userProfileEndPoint");
        k_2.e(bluDatabase, "bluDatabase");
        k_2.e(notificationData, "notificationData");
        k_2.e(referralRewardData, "referralRewardData");
        k_2.e(appExecutors4, "appExecutors");
        UserCollection userCollection = fireStoreDataSource.userRepository;
        k_2.e(userCollection, "userCollection");
        k_2.e(userProfileEndPoint, "userProfileEndPoint");
        k_2.e(userDataSource, "userDataSource");
        k_2.e(notificationData, "notificationData");
        k_2.e(referralRewardData, "referralRewardData");
        k_2.e(appExecutors4, "appExecutors");
        // Everything above runs on every call, including the new HTTP client and the webCache
        // directory, even when UserRepository already exists and those objects are then dropped.
        if (UserRepository.INSTANCE == null) {
            UserRepository.INSTANCE = new UserRepository(userCollection, userProfileEndPoint, userDataSource, notificationData, referralRewardData, appExecutors4, null);
        }
        UserRepository userRepository = UserRepository.INSTANCE;
        if (userRepository != null) {
            return userRepository;
        }
        k_2.k("INSTANCE");
        throw null;
    }

    /**
     * Returns the shared VoiceNoteRepository, built from the database's DAO and executors on the
     * first call only.
     */
    public final VoiceNoteRepository getVoiceNoteRepository() {
        AppState appState = this.databaseModule;
        BluDatabase bluDatabase = getDatabase();
        AppExecutors appExecutors = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState);
        k_2.e(bluDatabase, "bluDatabase");
        k_2.e(appExecutors, "appExecutors");
        VoiceNoteTimestamp voiceNoteDao = bluDatabase.volumeLevelDao();
        k_2.e(voiceNoteDao, "voiceNoteDao");
        k_2.e(appExecutors, "appExecutors");
        if (VoiceNoteRepository.INSTANCE == null) {
            VoiceNoteRepository.INSTANCE = new VoiceNoteRepository(voiceNoteDao, appExecutors, null);
        }
        VoiceNoteRepository voiceNoteRepository = VoiceNoteRepository.INSTANCE;
        if (voiceNoteRepository != null) {
            return voiceNoteRepository;
        }
        k_2.k("INSTANCE");
        throw null;
    }
}
