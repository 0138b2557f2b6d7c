/*
 * String helpers for email checks, HTML rendering, initials, and parsing pipe-separated session
 * time strings.
 */
package com.ixroro.utils.extensions

import android.os.Build
import android.text.Html
import android.util.Patterns

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Null or blank input gives an empty string; from API 24 the compact mode flag is passed.
 */
fun String?.fromHtml(): CharSequence = when {
    this.isNullOrBlank() -> ""
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    }
    else -> {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String?.getInitials(): String {
    // Null or blank names fall back to a fixed label.
    this ?: return "Sched"
    if (this.isBlank()) {
        return "Sched"
    }
    val sb = StringBuilder()
    for (word in this.split(" ")) {
        if (!word.isBlank() && word[0].isLetter()) sb.append(word[0])
        // The length check runs after appending, so up to three initials are kept: "Ann Marie Van
        // Dyke" gives "AMV".
        if (sb.length > 2) break
    }
    return sb.toString()
}

/**
 * Uses the last two pipe-separated parts, so "1|9:00|10:30" gives "9:00-10:30"; fewer than two
 * parts, or TBA in either part, gives "TBA".
 */
fun String.getSessionTime(): String {
    val times = this.split('|')
    val numberOfTimes = times.size
    return when {
        numberOfTimes < 2 -> "TBA"
        times[numberOfTimes - 2] == "TBA" ||
                times[numberOfTimes - 1] == "TBA" ->
            "TBA"
        else -> "${times[numberOfTimes - 2]}-${times[numberOfTimes - 1]}"
    }
}

/**
 * Parses the first part as millis; a part that cannot be parsed yields Long.MIN_VALUE, which the
 * time conversions turn into the epoch.
 */
fun String.getStartTimeStamp() =
    this.split("|")[0].toLongOrNull() ?: Long.MIN_VALUE

/**
 * Reads the second part, falling back to Long.MIN_VALUE when the string is blank or the part is
 * missing or cannot be parsed.
 */
fun String.getEndTimeStamp() =
    if (!this.isBlank()) this.split("|").getOrNull(1)?.toLongOrNull()
        ?: Long.MIN_VALUE else Long.MIN_VALUE

/**
 * Appends a non-blank line, on a line of its own after any text already there.
 */
fun StringBuilder.appendLineIfNeeded(line: String) {
    if (line.isBlank()) return
    if (isNotEmpty()) append('\n')
    append(line)
}
