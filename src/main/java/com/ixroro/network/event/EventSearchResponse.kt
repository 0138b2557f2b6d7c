/*
 * Holds the decoded body of an event search and converts each result into core model objects.
 * EventSearchItem.toCore copies its fields across, putting an empty string in place of a missing
 * id and a default Privacy in place of a missing privacy, and converts its thumbnails through
 * Thumbnail.toCore.
 */
package com.ixroro.network.event

import com.ixroro.models.user.Privacy
import com.ixroro.network.Codable
import com.ixroro.network.config.EventConfigResponse
import java.util.Locale

data class EventSearchResponse(
    val token_expiry: Long? = null,
    val result: List<EventSearchItem> = emptyList()
) {
    
    data class EventSearchItem(
        val id: String? = null,
        val base: String,
        val title: String,
        val start: Long = 0,
        val end: Long = 0,
        val date_range: String = "",
        val locale: String = "en_US",
        val timezone: String = "",
        val privacy: EventConfigResponse.Privacy? = null,
        val group: String,
        val thumbnails: List<Thumbnail> = emptyList()
    ): Codable<com.ixroro.models.event.EventSearchItem> {
        override fun toCore(): com.ixroro.models.event.EventSearchItem {
            // The locale "en_US" becomes "en-US" before Locale.forLanguageTag, because language
            // tags use hyphens and not underscores.
            return com.ixroro.models.event.EventSearchItem(
                id ?: "",
                base,
                title,
                start,
                end,
                date_range,
                Locale.forLanguageTag(locale.replace('_', '-')),
                timezone,
                privacy?.toCore() ?: Privacy(),
                group,
                thumbnails.map { it.toCore() }
            )
        }

    }

    data class Thumbnail(
        val size: String? = null,
        val url: String? = null,
        val height: Int = 144,
        val width: Int = 144
    ): Codable<com.ixroro.models.Thumbnail> {
        override fun toCore(): com.ixroro.models.Thumbnail {
            // A null size or url becomes an empty string, while height and width default to 144 in
            // the constructor.
            return com.ixroro.models.Thumbnail(size ?: "", url ?: "", height, width)
        }
    }
}
