/*
 * Fetches notifications from NotificationsApi and converts the whole response to a list of core
 * Notification models, with no caching.
 */
package com.ixroro.repositories

import com.ixroro.models.Notification
import com.ixroro.network.notification.NotificationsApi
import io.reactivex.Single
import javax.inject.Inject

class NotificationsRepository @Inject constructor(
    private val notificationsApi: NotificationsApi
) {

    fun fetchNotifications(): Single<List<Notification>> =
        notificationsApi.fetchNotifications()
            .map { it.toCore() }

}
