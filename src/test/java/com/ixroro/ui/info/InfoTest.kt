package com.ixroro.ui.info

import com.ixroro.fixture
import com.ixroro.openTab
import android.view.View
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.map.MapType
import com.ixroro.ui.map.GoogleMapActivity
import com.ixroro.ui.map.VenueMapActivity
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun theInfoTabShowsTheEventAndOpensTheMapsAndPagesItsConfigSwitchesOn() {
        val home = driver.openTab(NavItem.Info)

        assertTrue(driver.runUntil { driver.visibleTexts(home).containsAll(listOf("Mobile Dev Days", "Berlin", "About")) })
        val sessions = driver.tapText(home, "Session map") as GoogleMapActivity
        assertEquals(MapType.SESSIONS.name, sessions.intent.getStringExtra(GoogleMapActivity.EXTRA_MAP_TYPE))
        driver.back()
        val venues = driver.tapText(home, "Venues on the map") as GoogleMapActivity
        assertEquals(MapType.VENUES.name, venues.intent.getStringExtra(GoogleMapActivity.EXTRA_MAP_TYPE))
        driver.back()
        val page = driver.tapText(home, "Venue Map") as VenueMapActivity
        assertEquals("${api.base}/files/venue.html", page.intent.getStringExtra(VenueMapActivity.EXTRA_URL))
        driver.back()
        assertTrue(driver.tapText(home, "About") is CustomPageActivity)
    }

    @Test
    fun linksTheConfigSwitchesOffAreNotShown() {
        api.responses["site-sync"] = FakeApi.json(api.fixture("site-sync")
            .replace("\"custom_page_enabled\": true", "\"custom_page_enabled\": false")
            .replace("\"map\": true, \"geo_map\": true", "\"map\": false, \"geo_map\": false"))
        val home = driver.openTab(NavItem.Info)

        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Mobile Dev Days") })
        assertEquals(listOf(false, false, false, false),
            listOf(R.id.button_session_map, R.id.button_venue_map, R.id.button_venue_map_page, R.id.button_custom_page)
                .map { home.findViewById<View>(it).isShown })
    }
}
