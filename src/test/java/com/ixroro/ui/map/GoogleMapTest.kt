/*
 * Opens the two map links on the Info tab and drives the app's map through FakeMap, with FakeApi's
 * site-geomap answer built from a list of features. The session test checks clustering, marker
 * colour, the app's own info window and opening the session from it. The venue test checks title,
 * snippet and colour, and that the map's default window is used. Native graphics mode makes the
 * drawn marker icons real bitmaps whose pixels can be read.
 */
package com.ixroro.ui.map

import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.session.SessionResult
import com.ixroro.openTab
import com.ixroro.ui.info.tapText
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.session.SessionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GoogleMapTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** A geomap answer with the features (id, longitude, latitude, name, address). */
    private fun geomap(vararg features: List<Any>) = FakeApi.json("""{"type": "FeatureCollection", "_meta": {"location": "Berlin",
        "center": [13.40, 52.52], "tz": "Europe/Berlin", "tz_offset": 1.0, "status": "ok", "starts": 0, "ends": 0}, "features": [""" +
        features.joinToString { (id, lon, lat, name, address) -> """{"type": "Feature", "id": "$id", "geometry": {"type": "Point",
        "coordinates": [$lon, $lat]}, "properties": {"name": "$name", "title": "$name", "address": "$address"}}""" } + "]}")

    /**
     * Calls onMapReady with FakeMap's GoogleMap once the activity has started, as Play services
     * would.
     */
    private fun openMap(button: String, map: FakeMap): GoogleMapActivity =
        (driver.tapText(driver.openTab(NavItem.Info), button) as GoogleMapActivity).also { it.onMapReady(map.map) }

    @Test
    fun theSessionMapShowsClusteredSessionsInTheirTypesColourAndOneOpensFromItsInfoWindow() {
        // One keynote sits at one spot and four sessions share another. The four are expected to
        // merge into one cluster marker, which leaves the map with 2 markers.
        api.responses["site-geomap"] = geomap(listOf("s1", 13.40, 52.52, "Opening keynote", ""),
            *Array(4) { listOf("m$it", 11.58, 48.14, "Elsewhere", "") })
        val map = FakeMap()
        openMap("Session map", map)

        // Markers appear only after the geomap answer is fetched and clustered, so the test polls
        // until they are there.
        assertTrue(driver.runUntil { map.markers.size == 2 })
        val keynote = map.markers.single { it.options.position == LatLng(52.52, 13.40) }
        // The centre pixel of the keynote's icon bitmap must equal the expected colour value for
        // its session type.
        assertEquals(0xFF3366CC.toInt(), keynote.icon!!.run { getPixel(width / 2, height / 2) })

        keynote.tap()
        // A non-null result means the app's info window adapter supplied its own view rather than
        // leaving it to the map.
        val window = keynote.infoWindow()!!
        assertEquals("Opening keynote", window.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals("10:00AM\n11:00AM", window.findViewById<TextView>(R.id.text_map_time).text.toString())

        keynote.tapInfoWindow()
        // The info window click asks to start SessionActivity; followNext starts it so its intent
        // can be read.
        val session = driver.followNext() as SessionActivity
        assertEquals("s1", session.intent.getParcelableExtra<SessionResult>(SessionActivity.SESSION_RESULT)!!.id)
    }

    @Test
    fun theVenueMapNamesEachVenueInTheMapsOwnInfoWindow() {
        api.responses["site-geomap"] = geomap(listOf("v1", 13.40, 52.52, "Hall A", "Main St 1"))
        val map = FakeMap()
        openMap("Venues on the map", map)

        assertTrue(driver.runUntil { map.markers.size == 1 })
        val hall = map.markers[0]
        assertEquals(listOf("Hall A", "Main St 1"), listOf(hall.options.title, hall.options.snippet))
        assertEquals(0xFFFE7569.toInt(), hall.icon!!.run { getPixel(width / 2, height / 2) })
        hall.tap()
        // Null means the adapter supplied no view, so the map's own window, showing the title and
        // snippet, is used.
        assertNull(hall.infoWindow())
    }
}
