/*
 * Converts a schedule response into core session models. ScheduleResponse carries an optional
 * token expiry and a list of SessionResult entries. SessionResult, File and CustomField each
 * implement Codable, and their toCore methods build the matching core objects. Nullable fields
 * become empty strings or empty lists on the way, so core models get non-null values.
 * SessionResult.toCore calls toCore on each nested person, custom field and file, so a whole
 * session converts in one call.
 */
package com.ixroro.network.schedule

import com.ixroro.models.Status
import com.ixroro.models.StatusType
import com.ixroro.models.session.SessionCustomField
import com.ixroro.network.Codable
import com.ixroro.network.user.RoleResponse
import com.ixroro.utils.extensions.secondsToMillis

/**
 * When result is not supplied it defaults to an empty list, so a response with no sessions has
 * nothing to iterate.
 */
data class ScheduleResponse (
    val token_expiry: Long? = null,
    val result: List<SessionResult> = emptyList()
) {
    /**
     * Only id, start and end have no default value, so they must always be supplied. The other
     * fields fall back to empty or zero values.
     */
    data class SessionResult(
        val id: String,
        val event_type: List<String>? = emptyList(),
        val event_type_sort: Int = 0,
        val event_subtype: List<String>? = emptyList(),
        val name: String? = "",
        val venue: String? = "",
        val address: String? = "",
        val description: String? = "",
        val artists: List<RoleResponse.Person>? = emptyList(),
        val speakers: List<RoleResponse.Person>? = emptyList(),
        val moderators: List<RoleResponse.Person>? = emptyList(),
        val exhibitors: List<RoleResponse.Person>? = emptyList(),
        val sponsors: List<RoleResponse.Person>? = emptyList(),
        val seats: Int = 0,
        val company: List<String>? = emptyList(),
        val audience: List<String>? = emptyList(),
        val subject: List<String>? = emptyList(),
        val geo_area: List<String>? = emptyList(),
        val rsvp_url: String? = "",
        val start: Long?,
        val end: Long?,
        val start_date_group: String = "",
        val media_url: String? = "",
        val lat: String? = "",
        val lon: String? = "",
        val shortlink: String? = "",
        val custom_fields: List<CustomField>? = emptyList(),
        val seats_status: String? = "",
        val seats_title: String? = "",
        val files: List<File>? = emptyList(),
        val colorString: String = "#FFFFFF",
        val isAttending: Boolean = false,

    ): Codable<com.ixroro.models.session.SessionResult> {
        /**
         * Each null list becomes emptyList() and each null string becomes "". A missing start or
         * end is taken as 0 before secondsToMillis runs. Seats, sort group and colorString pass
         * through unchanged. Status is always built with the NOT_ATTENDING type, empty strings,
         * false and 0.
         */
        override fun toCore(): com.ixroro.models.session.SessionResult {
            return com.ixroro.models.session.SessionResult(
                id = id,
                eventType = event_type ?: emptyList(),
                eventTypeSort = event_type_sort,
                eventSubtype = event_subtype ?: emptyList(),
                name = name ?: "",
                venue = venue ?: "",
                address = address ?: "",
                description = description ?: "",
                artists = artists?.map { it.toCore() } ?: emptyList(),
                speakers = speakers?.map { it.toCore() } ?: emptyList(),
                moderators = moderators?.map { it.toCore() } ?: emptyList(),
                exhibitors = exhibitors?.map { it.toCore() } ?: emptyList(),
                sponsors = sponsors?.map { it.toCore() } ?: emptyList(),
                availableSeats = seats,
                company = company ?: emptyList(),
                audience = audience ?: emptyList(),
                subject = subject ?: emptyList(),
                geoArea = geo_area ?: emptyList(),
                rsvpUrl = rsvp_url ?: "",
                startTime = (start ?: 0L).secondsToMillis(),
                endTime = (end ?: 0L).secondsToMillis(),
                sortDate = start_date_group,
                mediaUrl = media_url ?: "",
                latitude = lat ?: "",
                longitude = lon ?: "",
                shortLink = shortlink ?: "",
                sessionCustomFields = custom_fields?.map { it.toCore() } ?: emptyList(),
                seatStatus = seats_status ?: "",
                seatsTitle = seats_title ?: "",
                files = files?.map { it.toCore() } ?: emptyList(),
                colorString = colorString,
                status = Status("", false, StatusType.NOT_ATTENDING.type, "",0)
            )
        }
    }


    data class File(
        val path: String,
        val name: String
    ) : Codable<com.ixroro.models.File> {
        /**
         * Copies path and name positionally into the core File, in that order.
         */
        override fun toCore() = com.ixroro.models.File(path, name)
    }

    data class CustomField(
        val field: String? = "",
        val value: String? = ""
    ) : Codable<SessionCustomField> {
        /**
         * A null field or value becomes "", so a custom field sent as {field: null, value: "x"}
         * converts to ("", "x").
         */
        override fun toCore(): SessionCustomField {
            return SessionCustomField(
                field ?: "",
                value ?: ""
            )
        }
    }
}
