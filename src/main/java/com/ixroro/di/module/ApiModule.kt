/*
 * Turns each network service interface into a Retrofit implementation from the single Retrofit in
 * NetworkModule. All services therefore share the same OkHttpClient interceptors, converters and
 * error-handling call adapter. Each service is @Singleton, so Retrofit creates one proxy per
 * interface and every consumer receives that same proxy.
 */
package com.ixroro.di.module

import com.ixroro.network.assets.AssetsApi
import com.ixroro.network.auth.AuthApi
import com.ixroro.network.event.EventsApi
import com.ixroro.network.feedback.FeedbackApi
import com.ixroro.network.notification.NotificationsApi
import com.ixroro.network.schedule.SessionsApi
import com.ixroro.network.user.UserApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class ApiModule {

    /**
     * retrofit.create checks the interface when it is called and builds each method's handling the
     * first time that method is invoked.
     */
    @Provides
    @Singleton
    fun provideAssetsApi(retrofit: Retrofit): AssetsApi = retrofit.create(AssetsApi::class.java)

    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideEventsApi(retrofit: Retrofit): EventsApi = retrofit.create(EventsApi::class.java)

    @Provides
    @Singleton
    fun provideFeedbackApi(retrofit: Retrofit): FeedbackApi = retrofit.create(FeedbackApi::class.java)

    @Provides
    @Singleton
    fun provideNotificationsApi(retrofit: Retrofit): NotificationsApi = retrofit.create(NotificationsApi::class.java)

    @Provides
    @Singleton
    fun provideSessionsApi(retrofit: Retrofit): SessionsApi = retrofit.create(SessionsApi::class.java)

    @Provides
    @Singleton
    fun provideUserApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)
}
