/*
 * Registers a default notification channel and moves the app's Firebase Cloud Messaging topic
 * subscriptions on and off for event ids. Construction creates the channel, and subscribe and
 * unsubscribe act only when the build flavour equals the type of AppType.SINGLE or AppType.MULTI.
 * Both turn on Firebase auto-initialization and then send an asynchronous topic request. A failed
 * request is only logged. Cancelling notifications does not check the flavour.
 */
package com.ixroro.manager

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.ixroro.BuildConfig
import com.ixroro.R
import com.ixroro.models.config.AppType
import javax.inject.Inject

/**
 * Handles Firebase interactions related to subscribing to event notification topics
 */
class NotificationManager @Inject constructor(private val context: Context) {

    /**
     * Runs once for each new instance, so every injected instance asks for the channel again.
     */
    init {
        if (supportsNotifications()) {
            createNotificationChannel()
        }
    }

    fun subscribeToNotificationTopicWithId(id: String) {
        if (supportsNotifications()) {
            FirebaseMessaging.getInstance().apply {
                // Firebase auto-initialization is switched on right before any topic request, so
                // the request runs with messaging enabled.
                isAutoInitEnabled = true
            }

            // An id of "42" becomes the topic "event_announcement_42". Unsubscribing builds the
            // name the same way, so the two calls stay paired.
            subscribeToNotificationTopic("event_announcement_$id")
        }
    }

    fun unsubscribeFromNotificationTopicWithId(id: String) {
        if (supportsNotifications()) {
            FirebaseMessaging.getInstance().apply {
                isAutoInitEnabled = true
            }

            unsubscribeFromNotificationTopic("event_announcement_$id")
        }
    }

    fun dismissAllNotifications() {
        // The safe cast yields null if the service is missing, and then nothing is cancelled and
        // no error is raised.
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager
        notificationManager?.cancelAll()
    }

    private fun unsubscribeFromNotificationTopic(topic: String) {
        // The call returns at once. The caller gets no result, and failures are only logged, with
        // no retry.
        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic(topic)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("NotificationManager", "Failed to unsubscribe from topic $topic")
                }
            }
    }

    private fun subscribeToNotificationTopic(topic: String) {
        FirebaseMessaging.getInstance()
            .subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("NotificationManager", "Failed to subscribe to topic $topic")
                }
            }
    }

    /**
     * Create channel specific to notifications if necessary.
     * This is only needed for Android O or higher.
     */
    private fun createNotificationChannel() {
        // Notification channels exist only from API level 26. On older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create Notification channel
            val channelId: String = context.getString(R.string.default_notification_channel_id)
            val channelName: String = context.getString(R.string.default_notification_channel_name)
            val notificationManager =
                context.getSystemService(android.app.NotificationManager::class.java) ?: return
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName,
                    android.app.NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }

    /**
     * The result depends only on the build flavour, so it is the same on every call.
     */
    private fun supportsNotifications() =
        AppType.SINGLE.type == BuildConfig.FLAVOR
                || AppType.MULTI.type == BuildConfig.FLAVOR
}
