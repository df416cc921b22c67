package app.weather.data

import app.cache.weather.WeatherCache
import app.cache.weather.WeatherDaoImpl
import app.network.WeatherApi
import com.zalnelia.brabetix.model.weather.City
import com.zalnelia.brabetix.model.weather.ForecastRequest
import com.zalnelia.brabetix.model.weather.Valid_Base
import com.zalnelia.brabetix.model.weather.Weather

import com.google.gson.Gson

import timber.log.Timber

class WeatherData(
    private val api: WeatherApi,
    private val cache: WeatherCache
) {
    // The DI modules pass a trailing null, as the decompiled calls of the private constructor did.
    constructor(api: WeatherApi, cache: WeatherCache, marker: Any?) : this(api, cache)

    /**
     * Reads the cache first. On a miss it fetches, stores every hourly entry, then re-reads the
     * cache, so returned data always comes from storage. Status is SUCCESS once the cache has
     * the hour or the fetch succeeded, and RETRY when the request failed.
     */
    suspend fun getCurrentWeather(city: City): WeatherResource<Weather> {
        Timber.d("getCurrentWeather ${city.name}")
        //check cache
        // Stored hours carry the forecast's dt in Unix seconds, so now is compared in seconds too.
        val cachedData = cache.loadWeather(city.name, System.currentTimeMillis() / 1000)

        if (cachedData != null) {
            return WeatherResource(
                WeatherResource.Status2.SUCCESS,
                cachedData
            )
        }

        //api request
        val apiResponse = api.getForecast(ForecastRequest(city))
        Timber.d("getCurrentWeather ${Gson().toJson(apiResponse.body())}")
        // save to cache
        if (apiResponse.isSuccessful) {
            // A null body or missing hourly list skips the insert but still re-reads the cache.
            with(apiResponse.body() as Valid_Base?) {
                this?.forcastResponse?.hourly?.map {
                    Weather.Builder(it, city).build()
                }
            }?.let {list->
                // insert all entries in a single transaction
                val dao = cache as WeatherDaoImpl
                // Raw transaction calls, so this must not run inside a suspending transaction. The
                // begin, success, end order makes the batch all-or-nothing.
                dao.database.assertNotSuspendingTransaction()
                dao.database.beginTransaction()
                try {
                    dao.insertionAdapter.insert(list)
                    dao.database.setTransactionSuccessful()
                } finally {
                    // Runs even when insert throws, so an unfinished batch is not committed.
                    dao.database.endTransaction()
                }
            }

            val current = cache.loadWeather(city.name, System.currentTimeMillis() / 1000)
            return WeatherResource(
                WeatherResource.Status2.SUCCESS,
                current
            )
        } else {
            // cachedData is always null here, so a failed request returns RETRY with no data.
            return WeatherResource(
                WeatherResource.Status2.RETRY,
                cachedData
            )
        }
    }
    companion object {
        private var instance: WeatherData? = null
        // The shared object the DI module keeps; Java reads and sets it as a static field.
        @JvmField var INSTANCE: WeatherData? = null
    }
}
