/*
 * Parcelable record of one user's reply, with a check that counts waitlisted replies as attending.
 */
package com.ixroro.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Status(
    val username: String,
    val private: Boolean,
    val status: String,
    val title: String,
    val plusOnes: Int
) : Parcelable {

    /**
     * Compares against StatusType strings; "not attending" or any unknown value returns false.
     */
    fun isAttending(): Boolean {
        return status == StatusType.ATTENDING.type || status == StatusType.WAITLISTED.type
    }
}
