package app.tellato

import android.content.Context
import app.context2.AppContextHolder
import app.context2.AppState
import app.feature.device.AppExecutors
import app.feature.device.PermissionUtils
import app.repo.RepositoryHub

/**
 * Location-service state and the providers that the data module reads its context and executors
 * from.
 */
object LocationStatus {

    /**
     * True when the GPS provider is on; scanning for the helmet needs it.
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean = PermissionUtils.isGpsEnabled(context)

    @JvmStatic
    fun provideContext(holder: AppContextHolder): Context = holder.context

    /**
     * Each call returns new executors.
     */
    @JvmStatic
    fun provideAppExecutors(state: AppState): AppExecutors = AppExecutors()

    /**
     * The process-wide hub, made on first use.
     */
    @JvmStatic
    fun provideFireStoreDataSource(state: AppState): RepositoryHub {
        if (RepositoryHub.instance == null) RepositoryHub.instance = RepositoryHub()
        return RepositoryHub.instance!!
    }
}
