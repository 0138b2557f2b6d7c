/*
 * Holds one event's configuration as an immutable value: identity and URL fields, a lastModified
 * number, text and locale settings, the filter, sponsor, venue and type lists, and Boolean flags
 * that show or hide screens and directories.
 */
package com.ixroro.models.config

import com.ixroro.models.Type
import com.ixroro.models.Venue
import com.ixroro.models.event.EventStrings
import com.ixroro.models.filter.Filter
import com.ixroro.models.user.Privacy

/**
 * Every property is a non-null val with no default, so construction must supply all of them; to
 * change one setting, use the data-class copy() with a named argument.
 */
data class Config(
        val baseUrl :String,
        val confId :String,
        val lastModified :Long,
        val status :String,
        val locale :String,
        val strings :EventStrings,
        val twitterHandle :String,
        val twitterHashTag :String,
        val filters :List<Filter>,
        val sponsorLevels :List<Int>,
        val showCustomPage :Boolean,
        val surveyEnabled :Boolean,
        val waitlistEnabled :Boolean,
        val fileMapUrl :String,
        val showMap :Boolean,
        val sponsorBanner :String,
        val sponsorUrl :String,
        val title :String,
        val bannerUrl :String,
        val privacy :Privacy,
        val venues :List<Venue>,
        val types :List<Type>,
        val customFields :List<String>,
        val showTwitter :Boolean,
        val timeZone :String,
        val message :String,
        val location :String,
        val showGeoMap :Boolean,
        val hideArtistDirectory :Boolean,
        val hideAttendeeDirectory :Boolean,
        val hideExhibitorDirectory :Boolean,
        val hideVolunteerDirectory :Boolean,
)
