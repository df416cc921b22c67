/*
 * Supplies the app's data layer: the local database, a ride statistics repository, a user
 * repository and a voice note repository. Each repository getter opens the database through
 * getDatabase, takes the DAOs it needs and the executors from LocationStatus.provideAppExecutors,
 * and stores the repository in that class's static INSTANCE when it is still null. Later calls,
 * from this or any other AppDataModule, therefore return that same object. getUserRepository also
 * builds an HTTP client and a Retrofit ReferralApi and combines them with a preference store and
 * notification and referral reward repositories. The four constructor arguments are kept in final
 * fields and only read.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnelia.brabetix.local.BluDatabase;

import app.feature.device.AppExecutors;
import app.data.RideStatsRepository;
import app.data.VoiceNoteRepository;
import app.database.dao.FanSpeedTimestamp;
import app.database.dao.LocationTimestamp;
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
import app.network.ReferralApi;
import app.repo.RepositoryHub;
import app.data.user.repo.AppNotificationRepository;
import app.data.user.repo.ReferralRewardRepository;
import app.data.user.repo.UserRepository;
import app.tellato.LocationStatus;
import app.context2.AppConfig;
import app.context2.AppContextHolder;
import app.context2.AppSettings;
import app.context2.AppState;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.GsonBuilder;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppDataModule implements CacheStore {
    /**
     * The field names don't match their types: databaseModule holds the AppState, networkModule
     * the AppSettings and networkProvider the AppConfig. The getters pass them to LocationStatus
     * providers or to requireNonNull checks.
     */
    public final AppContextHolder appProvider;
    public final AppState databaseModule;
    public final AppSettings networkModule;
    public final AppConfig networkProvider;

    /**
     * Arguments come as state, config, settings, context holder, which is not the order the fields
     * are declared in.
     */
    public AppDataModule(AppState databaseModule, AppConfig networkProvider, AppSettings networkModule, AppContextHolder appProvider) {
        this.appProvider = appProvider;
        this.databaseModule = databaseModule;
        this.networkModule = networkModule;
        this.networkProvider = networkProvider;
    }

    // SessionApp passes the component builder, always null, last; the module needs none.
    public AppDataModule(AppState databaseModule, AppConfig networkProvider, AppSettings networkModule, AppContextHolder appProvider, Object builder) {
        this(databaseModule, networkProvider, networkModule, appProvider);
    }

    /** The module state that the Firestore source is provided from, as ArmorController reads it. */
    public AppState getFirestoreSource() { return databaseModule; }

    /**
     * Opens the database with the context that LocationStatus.provideContext gives for
     * appProvider. A null context or a null database makes the call throw, so callers never
     * receive null. requireNonNull(appState) only rejects a module built with a null AppState.
     */
    public final BluDatabase getDatabase() {
        AppState appState = this.databaseModule;
        Context context = LocationStatus.provideContext(this.appProvider);
        Objects.requireNonNull(appState);
        Intrinsics.checkNotNullParameter(context, "context");
        BluDatabase bluDatabase = BluDatabase.companion.getInstance(context);
        Objects.requireNonNull(bluDatabase, "Cannot return null from a non-@Nullable @Provides method");
        return bluDatabase;
    }

    /**
     * Builds the ride statistics repository from eight DAOs of the database plus the app
     * executors, each checked for null before use.
     */
    public final RideStatsRepository getDataRepository() {
        AppState appState = this.databaseModule;
        BluDatabase bluDatabase = getDatabase();
        AppExecutors appExecutors = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState);
        Intrinsics.checkNotNullParameter(bluDatabase, "bluDatabase");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        BluSessionTimestamp belleLinStatsDao = bluDatabase.sessionDao();
        StateTransitionTimestamp stateTransitionDao = bluDatabase.stateTransitionDao();
        FanSpeedTimestamp fanSpeedDao = bluDatabase.fanSpeedDao();
        MiscellaneousEventTimestamp miscellaneousEventDao = bluDatabase.miscEventDao();
        SurfaceClickTimestamp surfaceClickDao = bluDatabase.surfaceClickDao();
        VolumeLevelTimestamp volumeLevelDao = bluDatabase.volumeLevelDao();
        AssistantActionTimestamp assistantActionDao = bluDatabase.assistantActionDao();
        LocationTimestamp locationDao = bluDatabase.locationDao();
        Intrinsics.checkNotNullParameter(belleLinStatsDao, "bluSessionDao");
        Intrinsics.checkNotNullParameter(stateTransitionDao, "stateTransitionsDao");
        Intrinsics.checkNotNullParameter(fanSpeedDao, "fanSpeedsDao");
        Intrinsics.checkNotNullParameter(miscellaneousEventDao, "miscellaneousEventsDao");
        Intrinsics.checkNotNullParameter(surfaceClickDao, "surfaceClicksDao");
        Intrinsics.checkNotNullParameter(volumeLevelDao, "volumeLevelsDao");
        Intrinsics.checkNotNullParameter(assistantActionDao, "assistantActionsDao");
        Intrinsics.checkNotNullParameter(locationDao, "locationDao");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        // Only the first call constructs the repository; every later call returns that instance,
        // whatever DAOs and executors it fetched.
        if (RideStatsRepository.INSTANCE == null) {
            RideStatsRepository.INSTANCE = new RideStatsRepository(belleLinStatsDao, stateTransitionDao, fanSpeedDao, miscellaneousEventDao, surfaceClickDao, volumeLevelDao, assistantActionDao, locationDao, appExecutors, null);
        }
        RideStatsRepository rideStatsRepository = RideStatsRepository.INSTANCE;
        if (rideStatsRepository != null) {
            return rideStatsRepository;
        }
        // throwUninitializedPropertyAccessException always throws; the throw null after it only
        // gives Java a statement that ends the method.
        Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
        throw null;
    }

    /**
     * Assembles the user repository from the user collection of the RepositoryHub that
     * LocationStatus provides, the user preference store, a ReferralApi client, the notification
     * repository and the referral reward repository, plus executors. Each sub-repository follows
     * the same first-call rule as getDataRepository. A null from any provider stops the call with
     * an exception before the repository is made.
     */
    public final UserRepository getUserRepository() {
        AppState appState = this.databaseModule;
        RepositoryHub fireStoreDataSource = LocationStatus.provideFireStoreDataSource(appState);
        AppState appState2 = this.databaseModule;
        Context context = LocationStatus.provideContext(this.appProvider);
        AppExecutors appExecutors = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState2);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(context, "context");
        if (UserPropertyStore.INSTANCE == null) {
            UserPropertyStore.INSTANCE = new UserPropertyStore(appExecutors, null);
        }
        UserPropertyStore userPropertyStore = UserPropertyStore.INSTANCE;
        if (userPropertyStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
            throw null;
        }
        // The preference store is created once, but its sharedPreferences is reassigned on every
        // call to the private user_config file (mode 0 is MODE_PRIVATE), so it reads through the
        // context given by the latest call.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_config", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ODE_PRIVATE\n            )");
        userPropertyStore.sharedPreferences = sharedPreferences;
        UserPropertyStore userDataSource = UserPropertyStore.INSTANCE;
        if (userDataSource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
            throw null;
        }
        AppConfig appConfig = this.networkProvider;
        AppSettings appSettings = this.networkModule;
        Context context2 = LocationStatus.provideContext(this.appProvider);
        Objects.requireNonNull(appSettings);
        Intrinsics.checkNotNullParameter(context2, "context");
        // HTTP responses are cached in a webCache directory under the app cache directory, up to
        // 104857600 bytes (100 MiB); mkdirs creates the directory when it is missing and does
        // nothing when it exists.
        File file = new File(context2.getCacheDir(), "webCache");
        file.mkdirs();
        Intrinsics.checkNotNullParameter(file, "cacheFile");
        Cache cache = new Cache(file, (long) 104857600);
        Intrinsics.checkNotNullParameter(cache, "cache");
        // Connections give up after 10 seconds and reads or writes after 30;
        // retryOnConnectionFailure lets OkHttp retry a request after some connection failures
        // instead of failing it at once.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // With level NONE the interceptor logs nothing; raising the level makes it log requests
        // and responses.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.cache(cache);
        OkHttpClient okHttpClient = clientBuilder.build();
        Objects.requireNonNull(this.networkProvider);
        // Gson with default settings converts JSON bodies to and from the ReferralApi's types.
        com.google.gson.Gson gson = new GsonBuilder().create();
        Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder().create()");
        Intrinsics.checkNotNullParameter(gson, "gson");
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
        Intrinsics.checkNotNullExpressionValue(gsonConverterFactory, "GsonConverterFactory.create(gson)");
        Objects.requireNonNull(appConfig);
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Intrinsics.checkNotNullParameter(gsonConverterFactory, "gsonConverterFactory");
        // Retrofit's baseUrl throws IllegalArgumentException when a URL with a path doesn't end in
        // '/', so a property value with a path must keep its trailing slash.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The blu.cloud.functions.url system property points the referral API at another server.
        retrofitBuilder.baseUrl(System.getProperty("blu.cloud.functions.url", "https://functions.example"));
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(gsonConverterFactory);
        // Every call returned by the ReferralApi is subscribed on the RxJava io scheduler, so its
        // callers need not choose a scheduler for the network work.
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        Retrofit retrofit = retrofitBuilder.build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder()\n     …()))\n            .build()");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // retrofit.create builds an implementation of the ReferralApi interface from its
        // annotations; it is held as Object and then cast.
        Object endPointService = retrofit.create(ReferralApi.class);
        Intrinsics.checkNotNullExpressionValue(endPointService, "retrofit.create(UserProfileEndPoint::class.java)");
        ReferralApi userProfileEndPoint = (ReferralApi) endPointService;
        BluDatabase bluDatabase = getDatabase();
        AppState appState3 = this.databaseModule;
        BluDatabase bluDatabase2 = getDatabase();
        AppExecutors appExecutors2 = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState3);
        Intrinsics.checkNotNullParameter(bluDatabase2, "bluDatabase");
        Intrinsics.checkNotNullParameter(appExecutors2, "appExecutors");
        // The notification repository takes both the app and the voice notification DAOs; only the
        // first call builds it.
        AppNotificationCache appNotificationsDao = bluDatabase2.notificationDao();
        VoiceNoteNotificationCache appVoiceNotificationsDao = bluDatabase2.voiceNotificationDao();
        Intrinsics.checkNotNullParameter(appNotificationsDao, "appNotificationsDao");
        Intrinsics.checkNotNullParameter(appVoiceNotificationsDao, "appVoiceNotificationsDao");
        Intrinsics.checkNotNullParameter(appExecutors2, "appExecutors");
        if (AppNotificationRepository.INSTANCE == null) {
            AppNotificationRepository.INSTANCE = new AppNotificationRepository(appNotificationsDao, appVoiceNotificationsDao, appExecutors2);
        }
        AppNotificationRepository notificationData = AppNotificationRepository.INSTANCE;
        if (notificationData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
            throw null;
        }
        AppState appState4 = this.databaseModule;
        BluDatabase bluDatabase3 = getDatabase();
        AppExecutors appExecutors3 = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState4);
        Intrinsics.checkNotNullParameter(bluDatabase3, "bluDatabase");
        Intrinsics.checkNotNullParameter(appExecutors3, "appExecutors");
        RewardCache referralRewardDao = bluDatabase3.rewardDao();
        Intrinsics.checkNotNullParameter(referralRewardDao, "referralRewardDao");
        Intrinsics.checkNotNullParameter(appExecutors3, "appExecutors");
        // Same once-only rule: the reward DAO fetched here is used only if no
        // ReferralRewardRepository exists yet.
        if (ReferralRewardRepository.INSTANCE == null) {
            ReferralRewardRepository.INSTANCE = new ReferralRewardRepository(referralRewardDao, appExecutors3);
        }
        ReferralRewardRepository referralRewardData = ReferralRewardRepository.INSTANCE;
        if (referralRewardData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
            throw null;
        }
        AppExecutors appExecutors4 = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState);
        Intrinsics.checkNotNullParameter(fireStoreDataSource, "fireStoreDataSource");
        Intrinsics.checkNotNullParameter(userDataSource, "userDataSource");
        Intrinsics.checkNotNullParameter(userProfileEndPoint, "userProfileEndPoint");
        Intrinsics.checkNotNullParameter(bluDatabase, "bluDatabase");
        Intrinsics.checkNotNullParameter(notificationData, "notificationData");
        Intrinsics.checkNotNullParameter(referralRewardData, "referralRewardData");
        Intrinsics.checkNotNullParameter(appExecutors4, "appExecutors");
        // The user collection comes from the RepositoryHub fetched at the start of the method,
        // which is first checked for null just above.
        app.repo.firestore.UserRepository userCollection = fireStoreDataSource.getUserRepository();
        Intrinsics.checkNotNullParameter(userCollection, "userCollection");
        Intrinsics.checkNotNullParameter(userProfileEndPoint, "userProfileEndPoint");
        Intrinsics.checkNotNullParameter(userDataSource, "userDataSource");
        Intrinsics.checkNotNullParameter(notificationData, "notificationData");
        Intrinsics.checkNotNullParameter(referralRewardData, "referralRewardData");
        Intrinsics.checkNotNullParameter(appExecutors4, "appExecutors");
        // Only the first call builds the repository, so the client, preferences and
        // sub-repositories bound in that call stay with it while INSTANCE holds it.
        if (UserRepository.INSTANCE == null) {
            UserRepository.INSTANCE = new UserRepository(userCollection, userProfileEndPoint, userDataSource, notificationData, referralRewardData, appExecutors4, null);
        }
        UserRepository userRepository = UserRepository.INSTANCE;
        if (userRepository != null) {
            return userRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
        throw null;
    }

    /**
     * Builds the voice note repository from the voice note DAO and the executors once; later calls
     * return the stored instance.
     */
    public final VoiceNoteRepository getVoiceNoteRepository() {
        AppState appState = this.databaseModule;
        BluDatabase bluDatabase = getDatabase();
        AppExecutors appExecutors = LocationStatus.provideAppExecutors(this.databaseModule);
        Objects.requireNonNull(appState);
        Intrinsics.checkNotNullParameter(bluDatabase, "bluDatabase");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        VoiceNoteTimestamp voiceNoteDao = bluDatabase.voiceNoteDao();
        Intrinsics.checkNotNullParameter(voiceNoteDao, "voiceNoteDao");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        if (VoiceNoteRepository.INSTANCE == null) {
            VoiceNoteRepository.INSTANCE = new VoiceNoteRepository(voiceNoteDao, appExecutors, null);
        }
        VoiceNoteRepository voiceNoteRepository = VoiceNoteRepository.INSTANCE;
        if (voiceNoteRepository != null) {
            return voiceNoteRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("INSTANCE");
        throw null;
    }
}
