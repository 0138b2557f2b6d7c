/*
 * Holds one event's identity, times, locale, privacy, group and thumbnails, and flattens it into
 * an Android Parcel. A Parcel carries no field names, so writeToParcel and the Parcel constructor
 * must keep the same field order; CREATOR is what rebuilds instances.
 */
package com.ixroro.models.event

import android.os.Parcel
import android.os.Parcelable
import com.ixroro.models.Thumbnail
import com.ixroro.models.user.Privacy

data class Event(
    val id: String,
    val baseUrl: String,
    val title: String,
    val dateRange: String,
    val startTime: Long,
    val endTime: Long,
    val locale: String,
    val timezone: String,
    val privacy: Privacy,
    val group: String,
    val thumbnails: List<Thumbnail>
): Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them, and each !! throws if a string came back
     * null. The thumbnail count comes first, so a count of 3 reads three Thumbnail records in
     * turn.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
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
        parcel.writeString(dateRange)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(locale)
        parcel.writeString(timezone)
        // Privacy and each Thumbnail write their own fields inline and are read back through their
        // own CREATOR.
        privacy.writeToParcel(parcel, 0)
        parcel.writeString(group)
        parcel.writeInt(thumbnails.size)
        thumbnails.forEach{ it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }

    }
}
