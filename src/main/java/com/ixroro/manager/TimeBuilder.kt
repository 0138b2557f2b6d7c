/*
 * Turns epoch-millisecond timestamps and ISO day strings into zoned date-times and display text.
 * Formatters are built lazily on first use and reused after that. The Format enum picks one of
 * them. Each display method returns "TBA" when a timestamp is zero. It returns an empty string for
 * a Format it does not handle: date builders ignore HOUR_MINUTE and RANGE, and the range builder
 * handles only those two.
 */
package com.ixroro.manager

import com.ixroro.manager.TimeBuilder.Format.DATE_LONG
import com.ixroro.manager.TimeBuilder.Format.DATE_LONG_WITH_TIME
import com.ixroro.manager.TimeBuilder.Format.HOUR_MINUTE
import com.ixroro.manager.TimeBuilder.Format.RANGE
import com.ixroro.manager.TimeBuilder.Format.YEAR_DATE
import com.ixroro.utils.extensions.toDateTime
import com.ixroro.utils.extensions.toLocalDateTime
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class TimeBuilder @Inject constructor() {

    private val dateParser by lazy {
        DateTimeFormatter.ISO_LOCAL_DATE
    }

    private val hourMinuteFormatter by lazy {
        // Hour without padding, then minutes and the AM/PM marker with no space; in an English
        // locale, 14:05 renders as "2:05PM".
        DateTimeFormatter.ofPattern("h:mma")
    }

    private val yearDateFormatter by lazy {
        // Four-digit year, then two-digit month and day, separated by hyphens.
        DateTimeFormatter.ofPattern("uuuu-MM-dd")
    }

    private val longDateFormatter by lazy {
        // The day of month here is not padded, unlike the zero-padded "dd" in the with-time
        // pattern below.
        DateTimeFormatter.ofPattern("EEEE MMMM d, yyyy")
    }

    private val longDateWithTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("EEEE MMMM dd, yyyy, h:mma")
    }

    fun getCurrentLocalTime(): ZonedDateTime {
        return System.currentTimeMillis().toLocalDateTime()
    }

    fun convertToLocalTime(time: Long, timeZoneId: String): LocalDateTime {
        // ZoneId.of throws for an unknown or malformed zone id, so callers must pass a valid one.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.of(timeZoneId))
    }

    /**
     * for parsing a string day based date.
     */
    fun parseDate(dateString: String, timeZoneId: String?): ZonedDateTime {
        // The string must be an ISO yyyy-MM-dd date. A null zone falls back to the device default.
        // If the start of the day falls in a clock-back overlap, the later offset is kept.
        return LocalDate.parse(dateString, dateParser).atStartOfDay(
            if (timeZoneId != null) ZoneId.of(timeZoneId) else ZoneId.systemDefault()
        ).withLaterOffsetAtOverlap()
    }

    /**
     * Build the start time <> end time for events from epoch time in UTC.
     */
    fun buildDisplayTimeForTimeRange(
        startTime: Long, endTime: Long, timeZoneId: String,
        format: Format = HOUR_MINUTE
    ): String {
        // Zero counts as an unset time. If either end is zero, the whole range shows as "TBA".
        return if (startTime == 0L || endTime == 0L) {
            TBA
        } else {
            formatTimeForDisplay(startTime, endTime, timeZoneId, format)
        }
    }

    /**
     * Build the display date for events from epoch time in UTC.
     */
    fun buildDisplayDateFromTime(
        time: Long, timeZoneId: String?,
        format: Format = DATE_LONG
    ): String {
        if (time == 0L) {
            return TBA
        }

        // With no zone id, the time is converted through toLocalDateTime. Otherwise toDateTime
        // applies the given zone.
        val dateTime = if (timeZoneId == null) {
            time.toLocalDateTime()
        } else {
            time.toDateTime(timeZoneId)
        }

        return when (format) {
            DATE_LONG -> dateTime.format(longDateFormatter)
            DATE_LONG_WITH_TIME -> dateTime.format(longDateWithTimeFormatter)
            YEAR_DATE -> dateTime.format(yearDateFormatter)
            else -> ""
        }
    }

    enum class Format {
        DATE_LONG,
        DATE_LONG_WITH_TIME,
        HOUR_MINUTE,
        YEAR_DATE,
        RANGE
    }

    private fun formatTimeForDisplay(
        startTime: Long, endTime: Long, timeZoneId: String,
        format: Format
    ): String {
        // convert the UTC epoch times into the given time zone
        val startTime = startTime.toDateTime(timeZoneId)
        val endTime = endTime.toDateTime(timeZoneId)
        // With a start of 9:00 and an end of 10:30, HOUR_MINUTE gives "9:00AM\n10:30AM", on two
        // lines. RANGE gives "9:00AM-10:30AM".
        return when (format) {
            HOUR_MINUTE -> startTime.format(hourMinuteFormatter) +
                    "\n" + endTime.format(hourMinuteFormatter)
            RANGE -> startTime.format(hourMinuteFormatter) +
                    "-" + endTime.format(hourMinuteFormatter)
            else -> ""
        }
    }

    companion object {
        private const val TBA = "TBA"
    }
}
