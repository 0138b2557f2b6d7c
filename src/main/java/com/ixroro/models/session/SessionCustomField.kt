/*
 * Holds one custom field of a session as a name and value pair. It is Parcelable by writing both
 * strings in order and reading them back in that same order.
 */
package com.ixroro.models.session

import android.os.Parcel
import android.os.Parcelable

data class SessionCustomField(
    val field: String,
    val value: String
) : Parcelable {

    /**
     * Both reads must follow writeToParcel's order, field first. A null string fails here.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(field)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SessionCustomField> {
        override fun createFromParcel(parcel: Parcel): SessionCustomField = SessionCustomField(parcel)

        override fun newArray(size: Int): Array<SessionCustomField?> = arrayOfNulls(size)
    }
}
