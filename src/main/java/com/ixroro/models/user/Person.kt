/*
 * Carries a person's profile strings, session list, privacy flag, custom order and opt-ins, and
 * makes the whole object Parcelable. writeToParcel writes sixteen strings, then the sessions list,
 * privacy as an int, customOrder and finally the nested OptIns. The parcel constructor reads them
 * back in that same sequence, so any field that is added, removed or moved must change on both
 * sides together.
 */
package com.ixroro.models.user

import android.os.Parcel
import android.os.Parcelable

/**
 * A person of the event. private hides them from the attendee directory.
 */
data class Person(
    val id: String,
    val username: String,
    val level: String,
    val email: String,
    val role: String,
    val name: String,
    val firstName: String,
    val lastName: String,
    val company: String,
    val position: String,
    val location: String,
    val about: String,
    val url: String,
    val avatarUrl: String,
    val booth: String,
    val shortlink: String,
    val sessions: List<String>,
    val private: Boolean,
    val customOrder: Int,
    val optIns: OptIns
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        OptIns.CREATOR.createFromParcel(parcel)
    )

    /**
     * The order of this listOf is the order the constructor's sixteen readString calls assume: id
     * first, shortlink last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(id, username, level, email, role, name, firstName, lastName, company, position,
            location, about, url, avatarUrl, booth, shortlink).forEach { parcel.writeString(it) }
        parcel.writeStringList(sessions)
        parcel.writeInt(if (private) 1 else 0)
        parcel.writeInt(customOrder)
        // OptIns writes its two ints inline here rather than as a nested Parcelable, which is why
        // the constructor reads it directly with OptIns.CREATOR.createFromParcel.
        optIns.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Person> {
        override fun createFromParcel(parcel: Parcel): Person = Person(parcel)

        override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)
    }
}
