/*
 * Holds the wire form of an event's configuration and turns it into the app's core Config. A
 * response wraps one EventConfig under result. EventConfig.toCore builds the Config by calling
 * toCore on each nested piece: strings, privacy, filters with their options, venues, and types
 * with their subtypes. Along the way, nullable wire fields are replaced with empty strings, empty
 * lists or a default core Privacy, so the core models get no nulls from them.
 */
package com.ixroro.network.config

import com.ixroro.models.config.Config
import com.ixroro.models.filter.FilterOption
import com.ixroro.network.Codable

/**
 * Outer envelope: result carries the configuration, and token_expiry travels beside it as an
 * optional number.
 */
data class EventConfigResponse(
    val token_expiry: Long? = null,
    val result: EventConfig
) {

    /**
     * Field names keep the wire keys as they stand. Defaults apply when an argument is left out,
     * but a nullable field can still hold an explicit null, so toCore repeats the empty fallback
     * with ?: for each nullable one.
     */
    data class EventConfig(
        val base: String = "",
        val modified: Long = 0,
        val status: String? = "",
        val locale: String? = "",
        val strings: EventStrings = EventStrings(),
        val twitter_name: String? = "",
        val twitter_hash: String? = "",
        val filters: List<Filter>? = listOf(),
        val sponsor_levels: List<Int>? = listOf(),
        val custom_page_enabled: Boolean = false,
        val surveyenabled: Boolean = false,
        val waitlist_enabled: Boolean = false,
        val file_map: String? = "",
        val map: Boolean = false,
        val sponsor_banner: String? = "",
        val sponsor_url: String? = "",
        val title: String? = "",
        val banner: String? = "",
        val privacy: Privacy? = Privacy(),
        val venues: List<Venue>? = listOf(),
        val type: List<Type>? = listOf(),
        val custom_fields: List<String> = listOf(),
        val twitter: Boolean = false,
        val timezone: String = "",
        val message: String? = "",
        val location: String? = "",
        val geo_map: Boolean = false,
        val hide_dir_artists: Boolean = false,
        val hide_dir_attendees: Boolean = false,
        val hide_dir_exhibitors: Boolean = false,
        val hide_dir_volunteers: Boolean = false
    ) : Codable<Config> {
        /**
         * No field is checked for validity. Plain values such as custom_fields and timezone pass
         * through unchanged, and each list is converted element by element through its own toCore.
         */
        override fun toCore(): Config {
            return Config(
                baseUrl = base,
                confId = base.substringAfter("//").substringBefore("."),
                lastModified = modified,
                status = status ?: "",
                locale = locale ?: "",
                strings = strings.toCore(),
                twitterHandle = twitter_name ?: "",
                twitterHashTag = twitter_hash ?: "",
                filters = filters?.map { it.toCore() } ?: listOf(),
                sponsorLevels = sponsor_levels ?: listOf(),
                showCustomPage = custom_page_enabled,
                surveyEnabled = surveyenabled,
                waitlistEnabled = waitlist_enabled,
                fileMapUrl = file_map ?: "",
                showMap = map,
                sponsorBanner = sponsor_banner ?: "",
                sponsorUrl = sponsor_url ?: "",
                title = title ?: "",
                bannerUrl = banner ?: "",
                privacy = privacy?.toCore() ?: com.ixroro.models.user.Privacy(),
                venues = venues?.map { it.toCore() } ?: listOf(),
                types = type?.map { it.toCore() } ?: listOf(),
                customFields = custom_fields,
                showTwitter = twitter,
                timeZone = timezone,
                message = message ?: "",
                location = location ?: "",
                showGeoMap = geo_map,
                hideArtistDirectory = hide_dir_artists,
                hideAttendeeDirectory = hide_dir_attendees,
                hideExhibitorDirectory = hide_dir_exhibitors,
                hideVolunteerDirectory = hide_dir_volunteers
            )
        }
    }

    /**
     * The event's own wording, by key: e.g. "speaker" to "Presenters", or a seat status to its
     * label.
     */
    data class EventStrings(
        val map: Map<String, String> = emptyMap()
    ) : Codable<com.ixroro.models.event.EventStrings> {
        /**
         * Wraps the same map in the core type, with keys and values passed on as given.
         */
        override fun toCore() = com.ixroro.models.event.EventStrings(map)
    }

    /**
     * Every flag defaults to false. toCore turns that all-off state into showAttendees true,
     * requiresLogin false and allowSignUp true.
     */
    data class Privacy(
        val attendees: Boolean = false,
        val attdirectory: Boolean = false,
        val login: Boolean = false,
        val conf: Boolean = false,
        val files: Boolean = false,
        val passwall: Boolean = false,
        val schedulefreeze: Boolean = false,
        val signup: Boolean = false,
        val popular: Boolean = false,
    ) : Codable<com.ixroro.models.user.Privacy> {
        override fun toCore(): com.ixroro.models.user.Privacy {

            // showAttendees is the inverse of the attendees flag. requiresLogin is on when either
            // login or conf is set. allowSignUp holds only when both conf and signup are off, so
            // conf=true turns requiresLogin on and allowSignUp off together.
            return com.ixroro.models.user.Privacy(
                showAttendees = !attendees,
                requiresLogin = login || conf,
                showFilesWhenAuthenticated = files,
                requiresPasswall = passwall,
                freezeSchedule = schedulefreeze,
                allowSignUp = (!conf && !signup)
            )
        }
    }

    data class Venue(
        val address: String? = "",
        val name: String? = "",
        val nums: Int = 0
    ) : Codable<com.ixroro.models.Venue> {
        /**
         * A null address or name becomes "", and nums is copied to num unchanged.
         */
        override fun toCore(): com.ixroro.models.Venue {
            return com.ixroro.models.Venue(
                address = address ?: "",
                name = name ?: "",
                num = nums
            )
        }
    }

    data class Filter(
        val id: String? = "",
        val name: String? = "",
        val options: List<Option>? = listOf(),
    ) : Codable<com.ixroro.models.filter.Filter> {
        /**
         * Options go through Option.toCore one by one, so a null options list yields a filter with
         * an empty option list rather than null.
         */
        override fun toCore(): com.ixroro.models.filter.Filter {
            return com.ixroro.models.filter.Filter(
                id = id ?: "",
                name = name ?: "",
                options = options?.map { it.toCore() } ?: listOf()
            )
        }
    }

    /**
     * Unlike the Int nums of Venue, Type and Subtype, nums here is text. For example, "12" becomes
     * 12, while "12a" becomes 0.
     */
    data class Option(
        val id: String? = "",
        val name: String? = "",
        val nums: String? = "",
    ) : Codable<FilterOption> {
        override fun toCore(): FilterOption {
            // nums arrives as text. Null, a missing value or any other text that is not an Int
            // becomes 0.
            return FilterOption(
                id = id ?: "",
                name = name ?: "",
                num = nums?.toIntOrNull() ?: 0
            )
        }
    }

    /**
     * Unlike the other nested types, most fields here are non-null with defaults, so toCore copies
     * them straight across and only subtypes needs a null fallback. color is "#FFFFFF" when not
     * given.
     */
    data class Type(
        val id: String = "",
        val confid: String = "",
        val name: String = "",
        val letter: String = "",
        val sortorder: Int = 0,
        val nums: Int = 0,
        val subtypes: List<Subtype>? = listOf(),
        val color: String = "#FFFFFF"
    ) : Codable<com.ixroro.models.Type> {
        override fun toCore(): com.ixroro.models.Type {
            return com.ixroro.models.Type(
                id = id,
                confId = confid,
                name = name,
                letter = letter,
                sortOrder = sortorder,
                num = nums,
                subtypes = subtypes?.map { it.toCore() } ?: listOf(),
                color = color
            )
        }
    }

    data class Subtype(
        val name: String? = "",
        val nums: Int = 0
    ) : Codable<com.ixroro.models.Subtype> {
        /**
         * Called by Type.toCore for each subtype. A null name becomes "" and nums is copied to
         * num.
         */
        override fun toCore(): com.ixroro.models.Subtype {
            return com.ixroro.models.Subtype(
                name = name ?: "",
                num = nums
            )
        }
    }
}
