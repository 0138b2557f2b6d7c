/*
 * Retrofit interface for the announcement list. Each call yields one NotificationResponse or an
 * error.
 */
package com.ixroro.network.notification

import io.reactivex.Single
import retrofit2.http.GET

interface NotificationsApi {

    /**
     * The event's announcements.
     */
    @GET("api/v2.0/announcement/list")
    fun fetchNotifications(): Single<NotificationResponse>
}
