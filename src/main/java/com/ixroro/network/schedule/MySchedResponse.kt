/*
 * Holds a parsed personal-schedule reply: an optional token expiry and a list of items, each
 * turned into the core MySchedItem by toCore.
 */
package com.ixroro.network.schedule

import com.ixroro.network.Codable

data class MySchedResponse(
    val token_expiry: Long? = null,
    val result: List<MySchedItem> = emptyList()
) {
    data class MySchedItem(
        val id: String = "",
        val username: String = "",
        val privacy_mode: Boolean = false,
        val session: String = "",
        val status: String = "",
        val title: String = "",
        val plusones: Int = 0
    ) : Codable<com.ixroro.models.session.MySchedItem> {
        override fun toCore(): com.ixroro.models.session.MySchedItem {
            // Arguments go by position, so reordering either class's parameters could swap
            // same-typed fields such as title and status.
            return com.ixroro.models.session.MySchedItem(
                id,
                username,
                privacy_mode,
                session,
                status,
                title,
                plusones
            )
        }
    }
}
