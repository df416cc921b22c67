package app.di.component

import app.context2.AppConfig
import app.context2.AppContextHolder
import app.context2.AppSettings
import app.context2.AppState
import app.di.module.WeatherRepositoryProvider

typealias RepositoryComponent = app.di.module.RepositoryComponent

/**
 * Builds the weather repository component from its modules, the way a generated component builder
 * does: a module left unset is made here, the context holder must be given.
 */
object DaggerRepositoryComponent {
    @JvmStatic
    fun builder() = Builder()

    class Builder {
        private var databaseModule: AppState? = null
        private var gsonModule: AppConfig? = null
        private var cacheModule: AppSettings? = null
        private var appContextHolder: AppContextHolder? = null

        fun databaseModule(module: AppState) = apply { databaseModule = module }

        fun gsonModule(module: AppConfig) = apply { gsonModule = module }

        fun cacheModule(module: AppSettings) = apply { cacheModule = module }

        fun appContextHolder(holder: AppContextHolder) = apply { appContextHolder = holder }

        fun build(): RepositoryComponent = WeatherRepositoryProvider(
            databaseModule ?: AppState(), gsonModule ?: AppConfig(), cacheModule ?: AppSettings(),
            checkNotNull(appContextHolder) { "AppContextHolder must be set" })
    }
}
