/*
 * Handles incoming push messages: every message first sets the notification flag in the shared
 * preferences, then the data payload is preferred and the notification payload is used only when
 * the data map is empty. Both paths call sendNotification, which builds a tap intent to
 * ResultActivity, makes sure the channel exists on Android O and later, and posts the
 * notification. Every notification is posted under the same id, so a newer one replaces an older
 * one that is still showing.
 */
package com.ixroro.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixroro.R
import com.ixroro.persistence.PrefManager
import com.ixroro.ui.info.ResultActivity
import timber.log.Timber

class MessagingService : FirebaseMessagingService() {

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Timber.d("From: ${remoteMessage.from}")
    val prefs = getSharedPreferences(PrefManager.PREFS_FILENAME, Context.MODE_PRIVATE)
    // The flag is written before the payload is checked, so it is also set for messages that end
    // up showing nothing.
    prefs.edit().putBoolean(PrefManager.Keys.NOTIFICATION.name, true).apply()

    // Check if message contains a data payload.
    if (remoteMessage.data.isNotEmpty()) {
      val payload = remoteMessage.data
      val title = payload["title"]
      // A missing text becomes an empty string, so the blank check below catches both a missing
      // and a whitespace-only value.
      val text = payload["text"] ?: ""

      Timber.d("Message data payload: $payload")

      // If either value is missing or blank, no notification is shown and the values are only
      // logged; for example, title "Update" with text " " is rejected.
      if (title.isNullOrBlank() || text.isBlank()) {
        Timber.e("Title, $title, or text, $text, was not the correct value")
      } else {
        sendNotification(title, text)
      }
    } else {
      // Otherwise check if message contains a notification payload.
      remoteMessage.notification?.let {
        val body = it.body ?: ""
        Timber.d("Message Notification Body: $body")
        // A notification payload without a title falls back to the app name, and a missing body is
        // shown as empty text.
        sendNotification(it.title ?: getString(R.string.app_name_release), body)
      }
    }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    Timber.d("New Token received - $token")
    handleToken(token)
  }

  private fun handleToken(token: String) {
  }

  private fun sendNotification(title: String? = getString(R.string.app_name_release), messageBody: String?) {
    val conferenceName = getString(R.string.app_name_release)
    val notifId = 1
    val intent = Intent(this, ResultActivity::class.java)
    // The extra carries the same request code that is passed to PendingIntent.getActivity below.
    intent.putExtra("request:code", notifId)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    Timber.d("Got message. Title $title; and Message $messageBody")

    // With FLAG_ONE_SHOT the pending intent can be used only once.
    val pendingIntent = PendingIntent.getActivity(this, notifId, intent, PendingIntent.FLAG_ONE_SHOT)

    val channelId = getString(R.string.default_notification_channel_id)
    val notificationBuilder = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.ic_sched)
        .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
        .setContentTitle(title)
        .setContentText(messageBody)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // This runs for every notification; creating a channel with an id that already exists does
      // not add a second channel.
      val channel = NotificationChannel(channelId,
          "$conferenceName event updates",
          NotificationManager.IMPORTANCE_DEFAULT)
      notificationManager.createNotificationChannel(channel)
    }

    // Because the id is always 0, each call replaces the notification posted before it.
    notificationManager.notify(0, notificationBuilder.build())
  }
}
