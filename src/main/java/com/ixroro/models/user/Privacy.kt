/*
 * Carries six boolean privacy settings and lets Android pass them between components as a
 * Parcelable. Each flag goes into the parcel as an int, 1 for true and 0 for false. The creator
 * reads the ints back in the same order and treats any nonzero value as true.
 */
package com.ixroro.models.user

import android.os.Parcel
import android.os.Parcelable

data class Privacy(
        val showAttendees: Boolean = true,
        val requiresLogin: Boolean = false,
        val showFilesWhenAuthenticated: Boolean = false,
        val requiresPasswall: Boolean = false,
        val freezeSchedule: Boolean = false,
        val allowSignUp: Boolean = true) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel, because the parcel holds
     * only six unlabeled ints. Adding or reordering a flag means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(if (showAttendees) 1 else 0)
        writeInt(if (requiresLogin) 1 else 0)
        writeInt(if (showFilesWhenAuthenticated) 1 else 0)
        writeInt(if (requiresPasswall) 1 else 0)
        writeInt(if (freezeSchedule) 1 else 0)
        writeInt(if (allowSignUp) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Privacy> = object : Parcelable.Creator<Privacy> {
            override fun createFromParcel(parcel: Parcel): Privacy = with(parcel) {
                return Privacy(
                        showAttendees = readInt() != 0,
                        requiresLogin = readInt() != 0,
                        showFilesWhenAuthenticated = readInt() != 0,
                        requiresPasswall = readInt() != 0,
                        freezeSchedule = readInt() != 0,
                        allowSignUp = readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Privacy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
