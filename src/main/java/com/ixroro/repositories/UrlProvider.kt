package com.ixroro.repositories

import com.ixroro.network.Urls
import com.ixroro.persistence.PrefManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The hosts requests go to (see BaseUrlInterceptor). The current event's host is saved; a request
 * for another event, such as a passwall log-in, sets currentBaseUrl for its own run only.
 */
@Singleton
class UrlProvider @Inject constructor(private val prefManager: PrefManager) {

    @Volatile
    var currentBaseUrl: String = prefManager.baseUrl

    val baseUrlForCurrentEvent: String
        get() = prefManager.baseUrl

    /**
     * The API's global host: the system property ixroro.api.url where a run sets one (to point the
     * app at a server on this machine), else Urls.BASE_SCHED_URL.
     */
    val globalBaseUrl: String
        get() = System.getProperty(API_URL_PROPERTY) ?: Urls.BASE_SCHED_URL

    fun saveBaseUrlForCurrentEvent(url: String) {
        prefManager.baseUrl = url
        currentBaseUrl = url
    }

    fun restoreCurrentBaseUrl() {
        currentBaseUrl = baseUrlForCurrentEvent
    }

    companion object {
        const val API_URL_PROPERTY = "ixroro.api.url"
    }
}
