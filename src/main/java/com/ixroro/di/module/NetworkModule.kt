/*
 * Builds the HTTP stack that ApiModule's services run on. Moshi is built first and used both by
 * Retrofit's JSON converter and by PrefManager. The OkHttpClient gathers the shared interceptors,
 * and Retrofit joins client, converters and the Rx2 call adapter. All of these are @Singleton, so
 * every service call passes through one client and one interceptor chain.
 */
package com.ixroro.di.module

import android.content.Context

import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.ixroro.BuildConfig
import com.ixroro.di.IgnoreStringForArrays
import com.ixroro.network.AuthTokenInterceptor
import com.ixroro.network.BaseUrlInterceptor
import com.ixroro.network.ClientInfoRequestInterceptor
import com.ixroro.network.ErrorInterceptor
import com.ixroro.network.NullOnEmptyConverterFactory
import com.ixroro.network.Rx2ErrorHandlingCallAdapterFactory
import com.ixroro.persistence.PrefManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun retrofit(
        httpClient: OkHttpClient,
        moshi: Moshi,
    ): Retrofit {
        // Retrofit asks converter factories in the order they are added, so
        // NullOnEmptyConverterFactory is asked before Moshi. The lenient Moshi converter accepts
        // JSON that strict parsing would reject.
        return Retrofit.Builder()
            .baseUrl("https://app.example")
            .client(httpClient)
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .addCallAdapterFactory(Rx2ErrorHandlingCallAdapterFactory.create())
            .build()
    }

    /**
     * The interceptors are singletons, so any state they hold is shared by every request.
     */
    @Provides
    @Singleton
    fun clientInfoRequestInterceptor() = ClientInfoRequestInterceptor()

    @Provides
    @Singleton
    fun errorInterceptor() = ErrorInterceptor()

    @Provides
    @Singleton
    fun flipperNetworkPlugin() = NetworkFlipperPlugin()

    @Provides
    @Singleton
    fun httpClient(
        clientInfoRequestInterceptor: ClientInfoRequestInterceptor,
        baseUrlInterceptor: BaseUrlInterceptor,
        authTokenInterceptor: AuthTokenInterceptor,
        errorInterceptor: ErrorInterceptor,
        networkFlipperPlugin: NetworkFlipperPlugin,
    ): OkHttpClient {
        // Interceptors see requests in the order added: base URL, client info, error, auth token,
        // then logging (silent outside debug builds) and Flipper (debug builds only). Responses
        // come back in reverse.
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .addInterceptor(baseUrlInterceptor)
            .addInterceptor(clientInfoRequestInterceptor)
            .addInterceptor(errorInterceptor)
            .addInterceptor(authTokenInterceptor)

        val loggingInterceptor = HttpLoggingInterceptor()
        // Requests carry passwords and tokens, so only a debug build logs them.
        loggingInterceptor.level =
            if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // Application interceptors added later see the request after earlier ones have modified
        // it. Logging comes after the auth token interceptor, so in debug builds it shows headers
        // added by the interceptors before it.
        okHttpClientBuilder.addInterceptor(loggingInterceptor)
        // Flipper's interceptor, the last one, is added only in debug builds, and
        // NetworkFlipperPlugin is still provided in every build.
        if (BuildConfig.DEBUG) okHttpClientBuilder.addInterceptor(FlipperOkhttpInterceptor(networkFlipperPlugin))
        return okHttpClientBuilder.build()
    }

    @Provides
    @Singleton
    fun moshi(): Moshi {
        // Moshi asks adapters in the order they are added, so IgnoreStringForArrays gets first
        // chance at a type before the reflective Kotlin adapter handles it.
        return Moshi.Builder()
            .add(IgnoreStringForArrays())
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * PrefManager gets the same Moshi instance, so stored preferences use the same adapters as
     * network JSON.
     */
    @Provides
    @Singleton
    fun prefs(context: Context, moshi: Moshi) = PrefManager(context, moshi)
}
