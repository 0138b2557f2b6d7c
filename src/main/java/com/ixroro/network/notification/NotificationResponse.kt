/*
 * Converts the notifications response into a list of core Notification models, mapping each
 * NotificationItem through its own toCore; a null result list gives an empty list.
 */
package com.ixroro.network.notification

import com.ixroro.models.Notification
import com.ixroro.network.Codable
import com.ixroro.utils.extensions.secondsToMillis

data class NotificationResponse(
    val result: List<NotificationItem>? = emptyList(),
    val token_expiry: Long? = null,
) : Codable<List<Notification>> {
    override fun toCore(): List<Notification> {
        return result?.map { it.toCore() } ?: emptyList()
    }

    data class NotificationItem(
        val id: String,
        val sched_msg_id: String? = null,
        val date_sent: Long = 0,
        val title: String? = null,
        val body: String? = null,
    ) : Codable<Notification> {
        override fun toCore(): Notification =
            Notification(
                id = id.toLong(),
                messageId = sched_msg_id ?: "",
                dateSent = date_sent.secondsToMillis(),
                title = title ?: "",
                body = body ?: "",
            )
    }
}
