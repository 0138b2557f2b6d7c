/*
 * Holds the user's two e-mail opt-ins and parcels them as ints, because the code writes each
 * boolean through writeInt.
 */
package com.ixroro.models.user

import android.os.Parcel
import android.os.Parcelable

/**
 * emailNotifications is the opt-in to e-mail reminders, individualEmails the one to e-mail
 * announcements.
 */
data class OptIns(
    val emailNotifications: Boolean,
    val individualEmails: Boolean
) : Parcelable {

    /**
     * Any nonzero int reads as true, so the 1 and 0 that writeToParcel writes come back as true
     * and false. The first int is emailNotifications.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0, parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (emailNotifications) 1 else 0)
        parcel.writeInt(if (individualEmails) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OptIns> {
        override fun createFromParcel(parcel: Parcel): OptIns = OptIns(parcel)

        override fun newArray(size: Int): Array<OptIns?> = arrayOfNulls(size)
    }
}
