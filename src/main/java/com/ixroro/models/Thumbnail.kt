/*
 * Holds an image's size name, URL and pixel dimensions, and is Parcelable so it can travel in
 * intents and bundles. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.ixroro.models

import android.os.Parcel
import android.os.Parcelable

data class Thumbnail(
    val size: String,
    val url: String,
    val height: Int,
    val width: Int
) : Parcelable {

    /**
     * A null in either string slot fails here with a NullPointerException from the !! operator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(size)
        parcel.writeString(url)
        parcel.writeInt(height)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Thumbnail> {
        override fun createFromParcel(parcel: Parcel): Thumbnail = Thumbnail(parcel)

        override fun newArray(size: Int): Array<Thumbnail?> = arrayOfNulls(size)
    }
}
