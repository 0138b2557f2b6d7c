/*
 * Sets up the application process: Dagger builds the object graph and fills the injected fields,
 * then onCreate wires logging, native library loading, RxJava error handling and time-zone data.
 * The injected fields are only usable after super.onCreate() has run the injection.
 */
package com.ixroro

import androidx.appcompat.app.AppCompatDelegate

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.facebook.soloader.SoLoader
import com.jakewharton.threetenabp.AndroidThreeTen
import com.ixroro.di.component.DaggerAppComponent
import com.ixroro.manager.AppConfigManager

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

import io.reactivex.plugins.RxJavaPlugins

import javax.inject.Inject

import timber.log.Timber

class App : DaggerApplication() {
    @Inject
    lateinit var networkFlipperPlugin: NetworkFlipperPlugin

    @Inject
    lateinit var appConfigManager: AppConfigManager

    @Inject
    lateinit var loggingTree: LoggingTree

    @Inject
    lateinit var appMonitor: AppMonitor
    /**
     * Timber.plant uses loggingTree, so it must come after super.onCreate(), where
     * DaggerApplication fills the lateinit fields; earlier access would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.plant(loggingTree)
        SoLoader.init(this, false)
        // Sends errors RxJava cannot deliver to Timber instead of the default handler, which
        // passes them to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler { Timber.e(it) }
        AndroidThreeTen.init(this)
    }

    /**
     * Runs at construction, before onCreate, so vector resources are enabled before any activity
     * inflates views.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Builds the generated component with this instance bound as the application, which
     * DaggerApplication then uses to inject this class.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.builder().application(this)
            .build()
    }
}
