/*
 * Models a custom page API response. Its nested CustomPage defaults missing fields to empty
 * strings and converts to the core model through toCore.
 */
package com.ixroro.network.assets

import com.ixroro.network.Codable

data class CustomPageResponse(
        val token_expiry: Long? = null,
        val result: CustomPage
) {
    data class CustomPage(
            val status: String = "",
            val caption: String = "",
            val content: String = ""
    ) : Codable<com.ixroro.models.CustomPage> {
        override fun toCore(): com.ixroro.models.CustomPage {
            return com.ixroro.models.CustomPage(status, caption, content)
        }
    }
}
