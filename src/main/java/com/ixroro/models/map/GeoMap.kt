/*
 * Immutable map description bundling center Coordinates, default zoom, time zone and Feature list.
 */
package com.ixroro.models.map

data class GeoMap(
    val location: String,
    val center: Coordinates,
    val defaultZoom: Float,
    val timeZone: String,
    val features: List<Feature>,
)
