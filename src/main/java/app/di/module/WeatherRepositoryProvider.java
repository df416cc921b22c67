package app.di.module;

import android.content.Context;

import com.zalnelia.brabetix.local.BluDatabase;

import app.di.providers.AppContextHolder;
import app.di.providers.CacheModule;
import app.di.providers.DatabaseModule;
import app.di.providers.GsonModule;
import app.weather.data.WeatherData;
import app.network.WeatherEndPoint;

import f.e.e.l_2;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import r.e0;

import t.a0;
import t.f0.a.f_2;

import app.cache.weather.WeatherCache;

public final class WeatherRepositoryProvider implements RepositoryComponent {
    public final AppContextHolder contextHolder;
    public final DatabaseModule databaseModule;
    public final CacheModule cacheModule;
    public final GsonModule gsonModule;

    public WeatherRepositoryProvider(DatabaseModule databaseModule, GsonModule gsonModule, CacheModule cacheModule, AppContextHolder contextHolder) {
        this.contextHolder = contextHolder;
        this.databaseModule = databaseModule;
        this.cacheModule = cacheModule;
        this.gsonModule = gsonModule;
    }

    /**
     * Only the first call builds a WeatherData. Later calls return that same instance, and the
     * database, client and endpoint prepared on those calls are not passed to it.
     */
    public WeatherData provideWeatherRepository() {
        Context applicationContext = contextHolder.context.getApplicationContext();
        BluDatabase database = BluDatabase.Companion.getInstance(applicationContext);
        // A null database fails here with a NullPointerException carrying this message, rather
        // than later inside the repository.
        Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
        Context cacheContext = contextHolder.context.getApplicationContext();
        File cacheFile = new File(cacheContext.getCacheDir(), "webCache");
        // mkdirs does nothing when the directory already exists, and its boolean result is not
        // checked.
        cacheFile.mkdirs();
        // 100 MB disk cache
        r.d cache = new r.d(cacheFile, 104857600L);
        e0.a clientBuilder = new e0.a();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.b(10L, unit);
        clientBuilder.c(30L, unit);
        clientBuilder.d(30L, unit);
        clientBuilder.f = true;
        r.r0.a logging = new r.r0.a(null, 1);
        logging.c(r.r0.a.a_2.BODY);
        clientBuilder.a(logging);
        clientBuilder.k = cache;
        e0 okHttpClient = new e0(clientBuilder);
        f.e.e.k_2 gson = new l_2().a();
        t.g0.a.a gsonConverterFactory = new t.g0.a.a(gson);
        a0.b retrofitBuilder = new a0.b();
        retrofitBuilder.a("https://api.example");
        retrofitBuilder.c(okHttpClient);
        retrofitBuilder.d.add(gsonConverterFactory);
        f_2 callAdapterFactory = f_2.b(n.c.r.d.a.a_4);
        retrofitBuilder.e.add(callAdapterFactory);
        a0 retrofit = retrofitBuilder.b();
        WeatherEndPoint weatherEndPoint = (WeatherEndPoint) retrofit.b(WeatherEndPoint.class);
        WeatherCache weatherDao = database.weatherDao();
        if (WeatherData.INSTANCE == null) {
            WeatherData.INSTANCE = new WeatherData(weatherEndPoint, weatherDao, null);
        }
        return WeatherData.INSTANCE;
    }
}
