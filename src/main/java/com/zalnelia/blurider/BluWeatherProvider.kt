/*
 * A broadcast receiver holds a coroutine scope that runs on the IO dispatcher, and its nested
 * WorkManager worker refreshes the current weather for the user's saved city. On each run, the
 * worker binds the shared PrefsStore to the "user_config" preferences and reads the stored city as
 * JSON. It then gets the weather repository from the application's repository component and maps
 * the request's status to a WorkManager result.
 */
package com.zalnelia.blurider

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ride.RiderApplication
import app.di.module.WeatherRepositoryProvider
import app.prefs.PrefsStore
import app.weather.data.WeatherData
import app.weather.data.WeatherResource.Status2 as Status
import com.zalnelia.brabetix.model.weather.City
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class BluWeatherProvider(val context : Context) : BroadcastReceiver(), CoroutineScope  {


    /**
     * Injection Weather repository
     */
    init {
        val repositoryComponent = RiderApplication.createRepositoryComponent(context) as WeatherRepositoryProvider
        val weatherRepository = repositoryComponent.provideWeatherRepository()
    }


   /**
    * Parent job of every coroutine started in this scope, so cancelling it cancels all of them.
    */
   val coroutineScope : Job = Job()


   /**
    * Adding Dispatchers.IO puts this scope's coroutines on the IO thread pool, under the lifetime
    * of coroutineScope.
    */
   override val coroutineContext: CoroutineContext
     get() = coroutineScope + Dispatchers.IO

    override fun onReceive(context: Context, intent: Intent) {}

    class WeatherWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

        lateinit var repository : WeatherData
        lateinit var preferences : PrefsStore


        override suspend fun doWork(): Result {

            // Bind the shared preferences store to the user config
            if(PrefsStore.instance==null) PrefsStore.instance = PrefsStore()
            // The store has to point at "user_config" before USER_CITY is read below.
            val prefsStore = PrefsStore.instance!!
            prefsStore.sharedPreferences = applicationContext.getSharedPreferences("user_config", Context.MODE_PRIVATE)
            preferences = prefsStore

            // A missing USER_CITY gives null from getString, and Gson returns null for it, so the
            // work is retried without a fetch.
            val city = Gson().fromJson(prefsStore.sharedPreferences.getString("USER_CITY", null), City::class.java)
                ?: return Result.Retry()

            val repositoryComponent = RiderApplication.createRepositoryComponent(applicationContext) as WeatherRepositoryProvider
            repository = repositoryComponent.provideWeatherRepository()


            // ABORT is treated as finished, so only RETRY or a null resource makes WorkManager
            // run this job again.
            return when(repository.getCurrentWeather(city)?.status){
                Status.SUCCESS   -> Result.Success()
                Status.RETRY     -> Result.retry()
                Status.ABORT     -> Result.success()
                null -> Result.Retry()
            }
        }

    }

}
