/*
 * Converts epoch-millisecond values to ZonedDateTime, in the system zone or in a named zone. Null
 * and extreme values fall back to the epoch. Helpers also turn seconds into millis and a date-time
 * back into millis.
 */
package com.ixroro.utils.extensions

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

fun Long?.toLocalDateTime(): ZonedDateTime =
    this?.let {
        // Long.MAX_VALUE and Long.MIN_VALUE map to the epoch, like null. This matches the
        // Long.MIN_VALUE that getStartTimeStamp and getEndTimeStamp return for input they cannot
        // parse.
        if (this < Long.MAX_VALUE && this > Long.MIN_VALUE)
            ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(this),
                ZoneId.systemDefault()
            )
        else
            ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(0),
                ZoneId.systemDefault()
            )

    } ?: ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(0),
        ZoneId.systemDefault()
    )

/**
 * ZoneId.of throws for an unknown zone id, on the null fallback path as well.
 */
fun Long?.toDateTime(timeZoneId: String): ZonedDateTime =
    this?.let {
        if (this < Long.MAX_VALUE && this > Long.MIN_VALUE) ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(this),
            ZoneId.of(timeZoneId)
        ) else ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(0),
            ZoneId.of(timeZoneId)
        )

    } ?: ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(0),
        ZoneId.of(timeZoneId)
    )

/**
 * Example: 90 becomes 90000.
 */
fun Long.secondsToMillis(): Long = this * 1000

fun ZonedDateTime.toInstantMillis(): Long = toInstant().toEpochMilli()
