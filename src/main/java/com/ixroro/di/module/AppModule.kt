/*
 * Turns the Application bound by the component builder into App and Context bindings and pulls in
 * the API, network and analytics modules.
 */
package com.ixroro.di.module

import android.app.Application
import android.content.Context

import com.ixroro.App

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(includes = [ApiModule::class, NetworkModule::class, AnalyticsModule::class])
class AppModule {

    /**
     * This cast depends on the bound Application being an App.
     */
    @Provides
    @Singleton
    fun app(app: Application) = app as App

    /**
     * Exposing the Application as Context gives every Context consumer the application-wide
     * context.
     */
    @Provides
    @Singleton
    fun context(app: Application): Context = app
}
