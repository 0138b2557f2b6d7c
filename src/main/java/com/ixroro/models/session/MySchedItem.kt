package com.ixroro.models.session

/**
 * One session of the user's schedule; id is the session's id.
 */
data class MySchedItem(
    val id: String,
    val username: String,
    val private: Boolean,
    val session: String,
    val status: String,
    val title: String,
    val plusOnes: Int
)
