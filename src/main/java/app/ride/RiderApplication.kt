/*
 * Application subclass whose companion builds the Dagger RepositoryComponent. Each call wires new
 * database, Gson and cache modules and wraps the given context in an AppContextHolder. Every call
 * returns a new component, and @JvmStatic lets Java call it as a static method.
 */
package app.ride

import android.app.Application
import android.content.Context
import app.di.component.DaggerRepositoryComponent
import app.di.component.RepositoryComponent
import app.di.module.AppContextHolder
import app.di.module.CacheModule
import app.di.module.DatabaseModule
import app.di.module.GsonModule

class RiderApplication : Application() {

    companion object {
        @JvmStatic
        fun createRepositoryComponent(context: Context): RepositoryComponent =
            DaggerRepositoryComponent.builder()
                .databaseModule(DatabaseModule())
                .gsonModule(GsonModule())
                .cacheModule(CacheModule())
                .appContextHolder(AppContextHolder(context)).build()
    }
}
