/*
 * Immutable record of one map feature: a nested Coordinates value, many string attributes, an
 * attendance flag and an integer seatsAvailable count.
 */
package com.ixroro.models.map

data class Feature(
    val coordinates: Coordinates,
    val geometry: String,
    val id: String,
    val name: String,
    val title: String,
    val address: String,
    val venue: String,
    val propertyId: String,
    val propertyType: String,
    val status: String,
    val isAttending: Boolean,
    val markerSize: String,
    val markerColor: String,
    val timeString: String,
    val seatStatus: String,
    val seatsAvailable: Int,
)
