package com.ixroro.network

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Logs each failed response. The failure itself reaches the caller through the call adapter, as a
 * RetrofitException.
 */
class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            Timber.d("%d from %s", response.code(), response.request().url())
        }
        return response
    }
}
