/*
 * Immutable data holder pairing a string id and name with an integer num.
 */
package com.ixroro.models.filter

data class FilterOption(
    val id: String,
    val name: String,
    val num: Int,
)
