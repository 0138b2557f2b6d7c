/*
 * Converts an events list payload into the core EventList by splitting the events into current and
 * past lists by their group string. Each nested class implements Codable, so conversion cascades
 * from the list to each Event and on to its Thumbnails through toCore. Thumbnail turns missing
 * text fields into empty strings.
 */
package com.ixroro.network.event

import com.ixroro.models.event.EventList
import com.ixroro.models.event.EventListGroup
import com.ixroro.network.Codable
import com.ixroro.network.config.EventConfigResponse

data class EventListResponse(
    val result: List<Event> = emptyList()
): Codable<EventList>{

    /**
     * Each list filters the whole result separately and keeps the original order. An event whose
     * group matches neither CURRENT nor PAST is dropped from both lists.
     */
    override fun toCore() =
        EventList(
            current = result.filter { it.group == EventListGroup.CURRENT.type }.map { it.toCore() },
            past = result.filter { it.group == EventListGroup.PAST.type }.map { it.toCore() },
        )

    data class Event(
        val id: String,
        val base: String,
        val title: String,
        val date_range: String,
        val start: Long,
        val end: Long,
        val locale: String,
        val timezone: String,
        val privacy: EventConfigResponse.Privacy,
        val group: String,
        val thumbnails: List<Thumbnail> = emptyList()
    ): Codable<com.ixroro.models.event.Event> {

        // Copies fields one-to-one under core names, converting privacy and every thumbnail
        // through their own toCore.
        override fun toCore() =
            com.ixroro.models.event.Event(
                id = id,
                baseUrl = base,
                title = title,
                dateRange = date_range,
                startTime = start,
                endTime = end,
                locale = locale,
                timezone = timezone,
                privacy = privacy.toCore(),
                group = group,
                thumbnails = thumbnails.map { it.toCore() }
            )
    }

    /**
     * height and width default to 144 when the Thumbnail is constructed without them.
     */
    data class Thumbnail(
        val size: String? = null,
        val url: String? = null,
        val height: Int = 144,
        val width: Int = 144
    ): Codable<com.ixroro.models.Thumbnail>{
        /**
         * A null size or url becomes an empty string, so the core Thumbnail always gets non-null
         * text.
         */
        override fun toCore(): com.ixroro.models.Thumbnail{
            return com.ixroro.models.Thumbnail(
                size = size ?: "",
                url = url ?: "",
                height = height,
                width = width
            )
        }
    }

}
