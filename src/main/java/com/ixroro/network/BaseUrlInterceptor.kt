package com.ixroro.network

import com.ixroro.repositories.UrlProvider
import javax.inject.Inject
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends each request to its host: a request with the UseBaseUrl header to the API's global host,
 * any other to the current event's host. The request's path and query follow the host's own path.
 */
class BaseUrlInterceptor @Inject constructor(private val urlProvider: UrlProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val useBaseUrl = request.header(USE_BASE_URL) != null
        // Without a host to send it to, the request goes out unchanged.
        val host = HttpUrl.parse(if (useBaseUrl) urlProvider.globalBaseUrl else urlProvider.currentBaseUrl)
            ?: return chain.proceed(request)
        val url = host.newBuilder()
            .addEncodedPathSegments(request.url().encodedPath().removePrefix("/"))
            .encodedQuery(request.url().encodedQuery())
            .build()
        return chain.proceed(request.newBuilder().url(url).removeHeader(USE_BASE_URL).build())
    }

    companion object {
        private const val USE_BASE_URL = "UseBaseUrl"
    }
}
