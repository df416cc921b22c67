/*
 * Sets up process-wide services when the app starts and exposes a dependency graph that is built
 * lazily. onCreate starts Firebase, fetches remote config without waiting, plants a file-backed
 * Timber tree and subscribes to the "all" push topic. getComponent is the only way the shown code
 * reaches the graph.
 */
package com.zalnelia.calvono

import android.app.Application
import android.content.Context
import app.di.injector.AppInjectorImpl
import app.di.injector.ComponentInjector
import app.di.module.CoreModule
import app.context.ContextHolder
import app.di.module.CommonModule
import app.di.module.SharedModule
import f.b.a.filelog.FileLogTree
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import app.remoteconfig.RemoteConfig
import dagger.internal.Preconditions
import timber.log.Timber

class BluApp : Application() {

    /**
     * The graph is built on the first getComponent call rather than in onCreate. Kotlin's default
     * lazy is synchronized, so concurrent first calls still build only one graph.
     */
    private val component: ComponentInjector by lazy {
        val contextHolder = ContextHolder(this)
        val coreModule = CoreModule()
        val sharedModule = SharedModule()
        val commonModule = CommonModule()
        // Dagger's builder check throws if the holder is null. It always passes here because the
        // holder was just created.
        Preconditions.checkBuilderRequirement(contextHolder, ContextHolder::class.java)
        AppInjectorImpl(coreModule, sharedModule, commonModule, contextHolder)
    }

    /* API */
    companion object {
        /**
         * Going through applicationContext lets any Activity or Service context be passed. The
         * cast throws if the application is not a BluApp.
         */
        fun getComponent(context: Context): ComponentInjector = (context.applicationContext as BluApp).component
    }

    override fun onCreate() {
        super.onCreate()

        // Initialize Firebase
        FirebaseApp.initializeApp(applicationContext)

        // Fetch and activate the remote configuration without waiting for the result
        RemoteConfig.obtain()
            .apply {
                remoteConfig.fetchAndActivate()
            }

        // Get the File tree
        FileLogTree.getInstance(applicationContext)
            .also {
                // Start logging
                Timber.plant(it)
            }

        // Subscribe to the "all" topic
        FirebaseMessaging.getInstance()
            .subscribeToTopic("all")
            .addOnCompleteListener { }
    }
}
