package com.ixroro.models

/**
 * name is the raw seats_status of a session, and the key its display text has in the event
 * strings.
 */
sealed class SeatStatus(val name: String) {
    object Free : SeatStatus("free")
    object Full : SeatStatus("full")
    object Waitlist : SeatStatus("waitlist")
    object Unknown : SeatStatus("")

    companion object {
        fun fromString(string: String): SeatStatus = when (string) {
            Free.name -> Free
            Full.name -> Full
            Waitlist.name -> Waitlist
            else -> Unknown
        }
    }
}
