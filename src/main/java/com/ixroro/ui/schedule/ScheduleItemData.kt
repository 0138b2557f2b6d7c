/*
 * Sealed row types that a schedule list can show: an optional-config banner, a date header with
 * its display text, and a session row whose authenticated and map flags default to false.
 */
package com.ixroro.ui.schedule

import com.ixroro.models.config.Config
import com.ixroro.models.event.EventStrings
import com.ixroro.models.session.SessionResult
import org.threeten.bp.ZonedDateTime

sealed class ScheduleItemData {
    data class ScheduleBannerData(val config: Config?) : ScheduleItemData()
    data class ScheduleHeaderData(val date: ZonedDateTime, val displayDate: String) : ScheduleItemData()
    /**
     * Pairs a session result with its event strings and preformatted time, and the two flags
     * change nothing here.
     */
    data class ScheduleData(val session: SessionResult,
                            val eventStrings: EventStrings,
                            val displayTime: String,
                            val isAuthenticated: Boolean = false,
                            val isMap: Boolean = false) : ScheduleItemData()
}
