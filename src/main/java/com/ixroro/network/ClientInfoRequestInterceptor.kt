/*
 * Adds the client name and version as query parameters to each request's URL, then passes the
 * rebuilt request down the chain. The original request object is not modified.
 */
package com.ixroro.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class ClientInfoRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Original request
        val originalRequest = chain.request()
        // addQueryParameter appends rather than replaces, so a URL that already has client or
        // client_version ends up with that key twice.
        val urlWithClientData = originalRequest.url().newBuilder()
                .addQueryParameter(CLIENT_KEY, CLIENT)
                .addQueryParameter(CLIENT_VERSION_KEY, CLIENT_VERSION)
                .build()
        // Updated request
        val updatedRequest = originalRequest.newBuilder()
                .url(urlWithClientData)
                .build()
        return chain.proceed(updatedRequest)
    }

    companion object {
        private const val CLIENT_KEY = "client"
        private const val CLIENT_VERSION_KEY = "client_version"
        private const val CLIENT = "attendee-android"
        private const val CLIENT_VERSION = "1.14.4"
    }
}
