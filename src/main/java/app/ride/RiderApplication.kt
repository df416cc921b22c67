package app.ride

import android.app.Application
import android.content.Context
import app.context2.AppConfig
import app.context2.AppContextHolder
import app.context2.AppSettings
import app.context2.AppState
import app.di.module.RepositoryComponent
import app.di.module.WeatherRepositoryProvider

class RiderApplication : Application() {

    companion object {
        /**
         * Each call builds a separate component with new module instances, so scoped bindings are
         * not shared between two results.
         */
        @JvmStatic
        fun createRepositoryComponent(context: Context): RepositoryComponent =
            WeatherRepositoryProvider(AppState(), AppConfig(), AppSettings(), AppContextHolder(context))
    }
}
