/*
 * Immutable latitude and longitude pair stored as Doubles, compared by value.
 */
package com.ixroro.models.map

data class Coordinates(
    val latitude: Double,
    val longitude: Double,
)
