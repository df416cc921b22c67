/*
 * An Application subclass whose companion builds a CacheStore by hand. It passes new AppState,
 * AppConfig and AppSettings objects, plus a holder wrapping the given context, into a new
 * AppDataModule. JvmStatic lets Java call it directly on SessionApp. Every call builds fresh
 * instances.
 */
package app.tellato

import android.app.Application
import android.content.Context
import app.cache.AppDataModule
import app.cache.CacheStore
import app.context2.AppConfig
import app.context2.AppContextHolder
import app.context2.AppSettings
import app.context2.AppState
import dagger.internal.Preconditions

class SessionApp : Application() {
    companion object {
        @JvmStatic
        fun createRepositoryComponent(context: Context): CacheStore {
            val contextHolder = AppContextHolder(context)
            val appState = AppState()
            val appConfig = AppConfig()
            val appSettings = AppSettings()
            Preconditions.checkBuilderRequirement(contextHolder, AppContextHolder::class.java)
            return AppDataModule(appState, appConfig, appSettings, contextHolder, null)
        }
    }
}
