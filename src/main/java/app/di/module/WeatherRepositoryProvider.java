/*
 * Builds the weather repository singleton by wiring the Room database's weather DAO to a Retrofit
 * client for the weather API. provideWeatherRepository gets the database from the application
 * context and sets up an OkHttp client with a disk cache in the app cache directory, timeouts,
 * retries and body logging. It then builds a Retrofit instance with Gson conversion and RxJava 2
 * call adapters. The constructor only stores the four objects passed in, and the method reads only
 * contextHolder.
 */
package app.di.module;

import android.content.Context;

import com.zalnelia.brabetix.local.BluDatabase;

import app.context2.AppContextHolder;
import app.context2.AppSettings;
import app.context2.AppConfig;
import app.context2.AppState;
import app.weather.data.WeatherData;
import app.network.WeatherApi;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import app.cache.weather.WeatherCache;

public final class WeatherRepositoryProvider implements RepositoryComponent {
    public final AppContextHolder contextHolder;
    public final AppState databaseModule;
    public final AppSettings cacheModule;
    public final AppConfig gsonModule;

    public WeatherRepositoryProvider(AppState databaseModule, AppConfig gsonModule, AppSettings cacheModule, AppContextHolder contextHolder) {
        this.contextHolder = contextHolder;
        this.databaseModule = databaseModule;
        this.cacheModule = cacheModule;
        this.gsonModule = gsonModule;
    }

    public WeatherData provideWeatherRepository() {
        Context applicationContext = contextHolder.context.getApplicationContext();
        BluDatabase database = BluDatabase.Companion.getInstance(applicationContext);
        // If getInstance returns null, the method ends here with a NullPointerException carrying
        // this message, before any network setup.
        Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
        Context cacheContext = contextHolder.context.getApplicationContext();
        File cacheFile = new File(cacheContext.getCacheDir(), "webCache");
        // mkdirs returns false when the directory already exists; the result is not checked, so an
        // existing directory is simply reused.
        cacheFile.mkdirs();
        // 100 MB disk cache
        okhttp3.Cache cache = new okhttp3.Cache(cacheFile, 104857600L);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // A call fails if connecting takes longer than 10 seconds, or if reading or writing takes
        // longer than 30 seconds.
        clientBuilder.connectTimeout(10L, unit);
        clientBuilder.readTimeout(30L, unit);
        clientBuilder.writeTimeout(30L, unit);
        clientBuilder.retryOnConnectionFailure(true);
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(logging);
        clientBuilder.cache(cache);
        OkHttpClient okHttpClient = clientBuilder.build();
        com.google.gson.Gson gson = new GsonBuilder().create();
        retrofit2.converter.gson.GsonConverterFactory gsonConverterFactory = retrofit2.converter.gson.GsonConverterFactory.create(gson);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL comes from the blu.weather.url system property, with a fixed default when
        // the property is unset.
        retrofitBuilder.baseUrl(System.getProperty("blu.weather.url", "https://api.example"));
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(gsonConverterFactory);
        // Calls returned as RxJava types are subscribed on the io scheduler, so they do not run on
        // the caller's thread.
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io());
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        Retrofit retrofit = retrofitBuilder.build();
        WeatherApi weatherEndPoint = (WeatherApi) retrofit.create(WeatherApi.class);
        WeatherCache weatherDao = database.weatherDao();
        // Only the first call that finds INSTANCE null stores a WeatherData. Every later call
        // returns that same object, which keeps the API and DAO from the first call.
        if (WeatherData.INSTANCE == null) {
            WeatherData.INSTANCE = new WeatherData(weatherEndPoint, weatherDao, null);
        }
        return WeatherData.INSTANCE;
    }
}
