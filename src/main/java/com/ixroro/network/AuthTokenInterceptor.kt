package com.ixroro.network

import com.ixroro.persistence.PrefManager
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the logged-in user's token and the event's passwall token, where there are any, to every
 * request, so the server knows whose schedule, survey or profile a request is for.
 */
class AuthTokenInterceptor @Inject constructor(private val prefManager: PrefManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().newBuilder()
        prefManager.accountToken.takeIf { it.isNotBlank() }?.let { url.addQueryParameter(USER_TOKEN_KEY, it) }
        prefManager.passwallToken.takeIf { it.isNotBlank() }?.let { url.addQueryParameter(PASSWALL_TOKEN_KEY, it) }
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }

    companion object {
        private const val USER_TOKEN_KEY = "user_token"
        private const val PASSWALL_TOKEN_KEY = "passwall_token"
    }
}
