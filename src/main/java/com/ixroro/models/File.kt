/*
 * Pairs a path with a name; @Parcelize generates the Parcelable code so instances can go in a
 * Bundle.
 */
package com.ixroro.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class File(
    val path: String,
    val name: String
) : Parcelable
