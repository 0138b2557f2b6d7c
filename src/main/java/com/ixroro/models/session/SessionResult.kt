/*
 * Carries one session record, with its type tags, venue text, five lists of people, seat data,
 * start and end times, custom fields, files and status, across an Android Parcel. writeToParcel
 * writes every field in a fixed order, the Parcel constructor reads them back in exactly that
 * order, and CREATOR hands the constructor to the framework. Lists of Person and
 * SessionCustomField travel as a count followed by each element's own payload, while files and
 * status use writeParcelable, which also records the class. Any field added, removed or reordered
 * must change both sides in step, or every later read is misaligned.
 */
package com.ixroro.models.session

import android.os.Parcel
import android.os.Parcelable
import com.ixroro.models.File
import com.ixroro.models.Status
import com.ixroro.models.user.Person

data class SessionResult(
    val id: String,
    val eventType: List<String>,
    val eventTypeSort: Int,
    val eventSubtype: List<String>,
    val name: String,
    val venue: String,
    val address: String,
    val description: String,
    val artists: List<Person>,
    val speakers: List<Person>,
    val moderators: List<Person>,
    val exhibitors: List<Person>,
    val sponsors: List<Person>,
    val availableSeats: Int,
    val company: List<String>,
    val audience: List<String>,
    val subject: List<String>,
    val geoArea: List<String>,
    val rsvpUrl: String,
    val startTime: Long,
    val endTime: Long,
    val sortDate: String,
    val mediaUrl: String,
    val latitude: String,
    val longitude: String,
    val shortLink: String,
    val sessionCustomFields: List<SessionCustomField>,
    val seatStatus: String,
    val seatsTitle: String,
    val files: List<File>,
    val colorString: String,
    val status: Status,
) : Parcelable {
    /**
     * Each read must match the type and position of the write at the same step in writeToParcel.
     * The !! on strings, string lists and parcelables means a null written for any of them throws
     * NullPointerException here rather than producing a partial object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<Person>().apply {
            // The count comes first. For example, three artists were written as int 3 followed by
            // three Person payloads, so repeat(3) consumes exactly those bytes. A count of 0
            // yields an empty list and reads nothing more.
            repeat(parcel.readInt()) {
                add(Person.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<Person>().apply {
            repeat(parcel.readInt()) {
                add(Person.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<Person>().apply {
            repeat(parcel.readInt()) {
                add(Person.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<Person>().apply {
            repeat(parcel.readInt()) {
                add(Person.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<Person>().apply {
            repeat(parcel.readInt()) {
                add(Person.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<SessionCustomField>().apply {
            // Mirrors the count-then-elements layout that writeToParcel uses for
            // sessionCustomFields.
            repeat(parcel.readInt()) {
                add(SessionCustomField.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<File>().apply {
            repeat(parcel.readInt()) {
                // readParcelable needs the class loader because writeParcelable stored the class
                // name ahead of each file's data.
                add(parcel.readParcelable(File::class.java.classLoader)!!)
            }
        },
        parcel.readString()!!,
        parcel.readParcelable(Status::class.java.classLoader)!!,
    )

    /**
     * Returns 0, meaning the contents are flagged as holding no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes fields in the same order the Parcel constructor reads them. Person and
     * SessionCustomField elements are written directly and carry no class name, so the reader must
     * already know their type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeStringList(eventType)
        parcel.writeInt(eventTypeSort)
        parcel.writeStringList(eventSubtype)
        parcel.writeString(name)
        parcel.writeString(venue)
        parcel.writeString(address)
        parcel.writeString(description)
        parcel.writeInt(artists.size)
        artists.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(speakers.size)
        speakers.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(moderators.size)
        moderators.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(exhibitors.size)
        exhibitors.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(sponsors.size)
        sponsors.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(availableSeats)
        parcel.writeStringList(company)
        parcel.writeStringList(audience)
        parcel.writeStringList(subject)
        parcel.writeStringList(geoArea)
        parcel.writeString(rsvpUrl)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(sortDate)
        parcel.writeString(mediaUrl)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(shortLink)
        parcel.writeInt(sessionCustomFields.size)
        sessionCustomFields.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(seatStatus)
        parcel.writeString(seatsTitle)
        parcel.writeInt(files.size)
        // Files use writeParcelable, unlike the people lists, so each entry includes its class
        // name and the reader uses readParcelable.
        files.forEach { parcel.writeParcelable(it, 0) }
        parcel.writeString(colorString)
        // status is written last, so it must stay the final read in the constructor.
        parcel.writeParcelable(status, 0)
    }

    /**
     * Serves as the framework's Parcelable.Creator, so a Parcel is turned back into a
     * SessionResult through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SessionResult> {
        override fun createFromParcel(parcel: Parcel): SessionResult {
            return SessionResult(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<SessionResult?> {
            return arrayOfNulls(size)
        }
    }
}
