package app.weather

import app.data.freshDatabase
import app.data.offMain
import app.network.ReferralApi
import app.network.WeatherApi
import app.weather.data.WeatherData
import app.weather.data.WeatherResource
import blu.functions.FunctionsServer
import com.zalnelia.brabetix.model.ApiStatus
import com.zalnelia.brabetix.model.profile.referral.GenerateReferralCodeReq
import com.zalnelia.brabetix.model.weather.City
import com.zalnelia.brabetix.model.weather.Location
import com.zalnelia.brabetix.model.weather.Weather
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class WeatherAndReferralTest {
    private val server = FunctionsServer.start(0).pointAppHere()

    @After
    fun stop() = server.stop()

    /** Built as the app's DI modules build the APIs, on the base URL that the property names. */
    private fun <T> api(property: String, type: Class<T>): T = Retrofit.Builder().baseUrl(System.getProperty(property)!!)
        .addConverterFactory(GsonConverterFactory.create()).build().create(type)

    @Test
    fun currentWeatherIsFetchedStoredAndThenReadFromTheCache() {
        val db = freshDatabase()
        val repository = WeatherData(api(FunctionsServer.WEATHER_URL_PROPERTY, WeatherApi::class.java), db.weatherDao())
        val city = City(Location(12.97, 77.59), "Bengaluru")
        val now = System.currentTimeMillis() / 1000
        val fetchedResource = offMain { runBlocking { repository.getCurrentWeather(city) } }
        // SUCCESS lets the weather worker finish; RETRY would have WorkManager run it again and again
        assertEquals(WeatherResource.Status2.SUCCESS, fetchedResource.status)
        val fetched = fetchedResource.data!!
        assertEquals("Bengaluru", fetched.city)
        assertTrue(fetched.dt <= now && now - fetched.dt < 3600)
        assertEquals(48L, offMain { db.openHelper.readableDatabase.query("SELECT count(*) FROM weather").use { it.moveToFirst(); it.getLong(0) } })

        server.stop()
        val cachedResource = offMain { runBlocking { repository.getCurrentWeather(city) } }
        assertEquals(WeatherResource.Status2.SUCCESS, cachedResource.status)
        val cached = cachedResource.data!!
        assertEquals(fetched.dt, cached.dt)
        assertEquals(fetched.temp, cached.temp, 0.0)
    }

    @Test
    fun cachedWeatherIsTheLatestHourBeforeNow() {
        val db = freshDatabase()
        val now = System.currentTimeMillis() / 1000
        offMain { listOf(now - 7200, now - 3600, now + 3600).forEach {
            db.weatherDao().insert(Weather(it, 0, "Pune", 0, 0, 0, 0.0, 0.0, 0, 0.0, 0.0, 20.0, 0.0, 0.0)) } }
        assertEquals(now - 3600, offMain { runBlocking { db.weatherDao().loadWeather("Pune", now) } }!!.dt)
    }

    @Test
    fun referralCodeComesFromTheUserId() = runBlocking {
        val api = api(FunctionsServer.FUNCTIONS_URL_PROPERTY, ReferralApi::class.java)
        val first = api.generateReferralCode(GenerateReferralCodeReq("user-1")).body()!!
        assertEquals(ApiStatus.SUCCESS, first.status)
        assertEquals(8, first.referralCode!!.length)
        assertEquals(first.referralCode, api.generateReferralCode(GenerateReferralCodeReq("user-1")).body()!!.referralCode)
        assertTrue(first.referralCode != api.generateReferralCode(GenerateReferralCodeReq("user-2")).body()!!.referralCode)
        assertEquals(ApiStatus.FAIL, api.generateReferralCode(GenerateReferralCodeReq("")).body()!!.status)
    }
}
