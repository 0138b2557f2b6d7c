/*
 * Carries one event search result and flattens it into an Android Parcel, rebuilt through the
 * Parcel constructor and CREATOR. Unlike Event, it writes start and end before dateRange and holds
 * a java.util.Locale, so the two Parcel layouts differ and cannot be read as each other.
 */
package com.ixroro.models.event

import android.os.Parcel
import android.os.Parcelable
import com.ixroro.models.Thumbnail
import com.ixroro.models.user.Privacy
import java.util.Locale

data class EventSearchItem(
        val id: String,
        val baseUrl: String,
        val title: String,
        val start: Long,
        val end: Long,
        val dateRange: String,
        val locale: Locale,
        val timeZone: String,
        val privacy: Privacy,
        val group: String,
        val thumbnails: List<Thumbnail>,
        ): Parcelable {
    /**
     * Reads in the order writeToParcel writes: id, baseUrl, title, start, end, dateRange, locale,
     * timeZone, privacy, group, then the thumbnail count and thumbnails. The cast throws if the
     * serialized value is not a Locale.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readSerializable() as Locale,
            parcel.readString()!!,
            Privacy.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            List(parcel.readInt()) { _ ->
                Thumbnail.CREATOR.createFromParcel(parcel)
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(baseUrl)
        parcel.writeString(title)
        parcel.writeLong(start)
        parcel.writeLong(end)
        parcel.writeString(dateRange)
        // Locale goes through Java serialization rather than a plain string, so it must be read
        // back with readSerializable.
        parcel.writeSerializable(locale)
        parcel.writeString(timeZone)
        privacy.writeToParcel(parcel, 0)
        parcel.writeString(group)
        // This size prefix tells the constructor how many thumbnails follow.
        parcel.writeInt(thumbnails.size)
        thumbnails.forEach{ it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventSearchItem> {
        override fun createFromParcel(parcel: Parcel): EventSearchItem {
            return EventSearchItem(parcel)
        }

        override fun newArray(size: Int): Array<EventSearchItem?> {
            return arrayOfNulls(size)
        }

    }
}
