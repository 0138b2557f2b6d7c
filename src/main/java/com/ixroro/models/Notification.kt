/*
 * Plain immutable record of a sent message: id, message id, send time, title, body.
 */
package com.ixroro.models

data class Notification(
    val id: Long,
    val messageId: String,
    val dateSent: Long,
    val title: String,
    val body: String
)
