/*
 * Turns a decoded map payload, made of metadata plus a list of point features, into the core
 * GeoMap model. Each nested Feature converts itself through toCore, replacing missing text with
 * empty strings and a missing seat count with zero. The top-level toCore converts all features
 * first, then picks a center and default zoom from them, and copies location and time zone from
 * the metadata.
 */
package com.ixroro.network.assets

import com.ixroro.models.map.Coordinates
import com.ixroro.models.map.GeoMap
import com.ixroro.network.Codable
import com.squareup.moshi.Json

data class GeoMapResponse(
    val type: String,
    val _meta: Meta,
    val features: List<Feature> = emptyList()
) : Codable<GeoMap> {
    /**
     * The center list is read as longitude then latitude; a list with fewer than two values is
     * ignored.
     */
    data class Meta(
        val location: String,
        val center: List<Double>? = emptyList(),
        val tz: String,
        val tz_offset: Double,
        val status: String,
        val starts: Long,
        val ends: Long
    )

    data class Feature(
        val geometry: Geometry,
        val id: String,
        val properties: Properties,
        val type: String? = ""
    ) : Codable<com.ixroro.models.map.Feature> {
        /**
         * The geometry must hold at least two values, read as longitude at index 0 and latitude at
         * index 1. The property type is taken from this feature's own type, not from the
         * properties' type.
         */
        override fun toCore(): com.ixroro.models.map.Feature {
            return com.ixroro.models.map.Feature(
                coordinates = Coordinates(
                    latitude = geometry.coordinates[1],
                    longitude = geometry.coordinates[0]
                ),
                geometry = geometry.type ?: "",
                id = id,
                name = properties.name ?: "",
                title = properties.title ?: "",
                address = properties.address ?: "",
                venue = properties.venue ?: "",
                propertyId = properties.id ?: "",
                propertyType = type ?: "",
                status =  properties.status ?: "",
                isAttending = properties.isAttending,
                markerSize = properties.markerSize,
                markerColor = properties.markerColor,
                timeString = properties.time ?: "",
                seatStatus = properties.seatsStatus ?: "",
                seatsAvailable = properties.seatsAvailable ?: 0
            )
        }

        /**
         * The Json annotations map the hyphenated payload keys onto these fields; marker size and
         * color are non-null and fall back to medium and EEE.
         */
        data class Properties(
            val distance: Any?,
            val status: String? = "",
            @Json(name = "is-attending") val isAttending: Boolean = false,
            val name: String? = "",
            val title: String? = "",
            @Json(name = "marker-size") val markerSize: String = "medium",
            @Json(name = "marker-color") val markerColor: String = "EEE",
            val id: String? = "",
            val description: Any?,
            val time: String? = "",
            val startss: String? = "",
            val endss: String? = "",
            val venue: String? = "",
            val address: String? = "",
            @Json(name = "seats-status") val seatsStatus: String? = "",
            @Json(name = "seats-available") val seatsAvailable: Int? = 0,
            val type: String? = "",
        )

        data class Geometry(
            val coordinates: List<Double>,
            val type: String? = ""
        )
    }

    override fun toCore(): GeoMap {
        // Features are converted before the center is chosen so the fallback can use the first
        // converted feature's coordinates.
        val features = features.map { it.toCore() }
        // The center comes from the first available source: the meta center at zoom 11, then the
        // first feature's point at zoom 11, then a fixed point at the wider zoom 3. A null meta
        // center, or one without both coordinates, falls through.
        val center = _meta.center?.takeIf { it.size >= 2 }?.let {
            // Example: a center of [-73.9, 40.7] becomes latitude 40.7 and longitude -73.9.
            Coordinates(it[1],it[0])
        }?.let {
            Pair(it,11f)
        }?:features.firstOrNull()?.let{
            Pair(it.coordinates,11f)
        }?: Pair(Coordinates(
            latitude = 39.8283,
            longitude = -98.5795
        ),3f)
        // The pair's second value, 11 or 3, becomes the default zoom.
        return GeoMap(
            location = _meta.location,
            center = center.first,
            defaultZoom = center.second,
            timeZone = _meta.tz,
            features = features
        )
    }

}
