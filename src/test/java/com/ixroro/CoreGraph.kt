/*
 * Builds the app's core objects by hand for Robolectric tests, calling the same module methods the
 * app's Dagger graph uses. Properties initialise in declaration order, so each may use only those
 * above it. One Retrofit instance backs every API, so all repositories share one HTTP client, one
 * set of interceptors and one preferences store. Tests can use the public fields directly and see
 * the same instances that DataManager holds.
 */
package com.ixroro

import android.content.Context
import com.ixroro.analytics.AnalyticsManager
import com.ixroro.di.module.AnalyticsModule
import com.ixroro.di.module.ApiModule
import com.ixroro.di.module.NetworkModule
import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.manager.NotificationManager
import com.ixroro.network.AuthTokenInterceptor
import com.ixroro.network.BaseUrlInterceptor
import com.ixroro.repositories.AssetsRepository
import com.ixroro.repositories.AuthRepository
import com.ixroro.repositories.EventsRepository
import com.ixroro.repositories.ProfileRepository
import com.ixroro.repositories.RolesRepository
import com.ixroro.repositories.SessionsRepository
import com.ixroro.repositories.UrlProvider
import org.robolectric.RuntimeEnvironment

/**
 * The core layer, joined as AppModule's providers join it for Dagger, with one of each singleton.
 */
class CoreGraph {
    val context: Context = RuntimeEnvironment.getApplication()
    private val network = NetworkModule()
    private val apis = ApiModule()
    val moshi = network.moshi()
    val prefs = network.prefs(context, moshi)
    val urlProvider = UrlProvider(prefs)
    /**
     * A single client and a single Retrofit serve every API below, so every request passes through
     * the same interceptors and base URL handling.
     */
    private val retrofit = network.retrofit(
        network.httpClient(
            network.clientInfoRequestInterceptor(),
            BaseUrlInterceptor(urlProvider),
            AuthTokenInterceptor(prefs),
            network.errorInterceptor(),
            network.flipperNetworkPlugin(),
        ),
        moshi,
    )
    private val analyticsModule = AnalyticsModule()
    private val analytics = AnalyticsManager(analyticsModule.firebaseAnalytics(context))
    val eventsRepository = EventsRepository(prefs, apis.provideEventsApi(retrofit))
    /**
     * The test and AccountManager share this repository, so a test that reads this field sees the
     * same object that AccountManager works with.
     */
    val profileRepository = ProfileRepository(prefs, apis.provideUserApi(retrofit), urlProvider)
    val sessionsRepository = SessionsRepository(prefs, apis.provideSessionsApi(retrofit))
    val accountManager = AccountManager(
        analyticsModule.performanceTracker(), AuthRepository(apis.provideAuthApi(retrofit), urlProvider),
        profileRepository, analytics,
    )
    val appConfigManager = AppConfigManager(analytics, analyticsModule.performanceTracker(), eventsRepository)
    /**
     * DataManager gets the account and config managers built above, not new ones, so state in
     * those fields is shared with it.
     */
    val dataManager = DataManager(
        accountManager, appConfigManager, NotificationManager(context), prefs, urlProvider,
        AssetsRepository(prefs, apis.provideAssetsApi(retrofit)),
        RolesRepository(prefs, apis.provideUserApi(retrofit)), sessionsRepository,
    )
}
