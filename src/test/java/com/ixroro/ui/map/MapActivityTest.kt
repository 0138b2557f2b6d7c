/*
 * Reaches MapActivity from a session in the Schedule tab and passes it FakeMap's GoogleMap. It
 * then checks that the activity places one pin titled with the session's room, opens that pin's
 * info window, and moves the camera to it at zoom 12.
 */
package com.ixroro.ui.map

import com.google.android.gms.maps.model.LatLng
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.openTab
import com.ixroro.ui.info.tapText
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aSessionsPlaceShowsAsOnePinWithItsInfoWindowOpen() {
        val session = driver.tapText(driver.openTab(NavItem.Schedule), "Opening keynote")!!
        val mapScreen = driver.tapText(session, session.getString(com.ixroro.R.string.session_show_on_map)) as MapActivity
        val map = FakeMap()
        mapScreen.onMapReady(map.map)

        val pin = map.markers.single()
        assertEquals(listOf(LatLng(52.52, 13.40), "Hall A"), listOf(pin.options.position, pin.options.title))
        assertTrue(pin.infoWindowShown)
        // last() takes the final camera move, so any earlier moves the activity makes do not
        // affect the check.
        assertEquals(LatLng(52.52, 13.40) to 12f, map.cameraMoves.last())
    }
}
