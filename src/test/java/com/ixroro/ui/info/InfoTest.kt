/*
 * Drives the Info tab through AppDriver against FakeApi answers built from the site-sync fixture.
 * One test taps each link, then checks the activity it starts and the extras that activity
 * receives. Another taps an HTML link inside the event's message and checks the view intent it
 * sends. The last turns the config flags off by editing the fixture text and checks that all four
 * links are hidden. Each test gets its own FakeApi, which is shut down after the test.
 */
package com.ixroro.ui.info

import com.ixroro.fixture
import com.ixroro.openTab
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.map.MapType
import com.ixroro.ui.auth.nextIntent
import com.ixroro.ui.map.GoogleMapActivity
import com.ixroro.ui.map.VenueMapActivity
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class InfoTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun theInfoTabShowsTheEventAndOpensTheMapsAndPagesItsConfigSwitchesOn() {
        val home = driver.openTab(NavItem.Info)

        // The tab fills in only after the site-sync answer arrives, so the test polls until the
        // event name, the location and the custom page caption all show.
        assertTrue(driver.runUntil { driver.visibleTexts(home).containsAll(listOf("Mobile Dev Days", "Berlin", "About")) })
        val sessions = driver.tapText(home, "Session map") as GoogleMapActivity
        // Both map links open GoogleMapActivity, so only the EXTRA_MAP_TYPE string, which is the
        // MapType's name, tells the session map from the venue map.
        assertEquals(MapType.SESSIONS.name, sessions.intent.getStringExtra(GoogleMapActivity.EXTRA_MAP_TYPE))
        // Going back returns to Home, so the next tapText searches Home's views again.
        driver.back()
        val venues = driver.tapText(home, "Venues on the map") as GoogleMapActivity
        assertEquals(MapType.VENUES.name, venues.intent.getStringExtra(GoogleMapActivity.EXTRA_MAP_TYPE))
        driver.back()
        val page = driver.tapText(home, "Venue Map") as VenueMapActivity
        // The expected page URL is built from api.base, so it matches whatever address the FakeApi
        // server runs on.
        assertEquals("${api.base}/files/venue.html", page.intent.getStringExtra(VenueMapActivity.EXTRA_URL))
        driver.back()
        assertTrue(driver.tapText(home, "About") is CustomPageActivity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the text out as a phone does, so the finger finds the link
    fun aTapOnALinkInTheEventsMessageOpensItsAddress() {
        // Registers an activity that takes ACTION_VIEW for http and https, so the link's view
        // intent has somewhere to resolve.
        installBrowser()
        // Inserts a message field right after the location in the fixture text. The replace needs
        // the fixture's exact spacing; if it matches nothing, the message never shows and the wait
        // below fails.
        api.responses["site-sync"] = FakeApi.json(api.fixture("site-sync")
            .replace("\"location\": \"Berlin\",", "\"location\": \"Berlin\", \"message\": \"Tickets at <a href='https://example.org/tickets'>our shop</a>.\","))
        val home = driver.openTab(NavItem.Info)
        // The message is HTML, so the shown text has the anchor tag stripped while the link
        // remains as a span.
        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Tickets at our shop.") })
        val message = home.findViewById<TextView>(R.id.text_event_message)

        // A finger on the link's first letter, where the text view draws it.
        val start = (message.text as Spanned).let { it.getSpanStart(it.getSpans(0, it.length, ClickableSpan::class.java).single()) }
        val line = message.layout.getLineForOffset(start)
        // The x is one pixel right of the first letter's leading edge, so the touch lands inside
        // the glyph rather than on the boundary before it. The padding turns layout coordinates
        // into view coordinates.
        val x = message.totalPaddingLeft + message.layout.getPrimaryHorizontal(start) + 1
        // The y is the vertical middle of that line.
        val y = message.totalPaddingTop + (message.layout.getLineTop(line) + message.layout.getLineBottom(line)) / 2f
        // A down and then an up at the same point and time reach the text view as one tap on the
        // link.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { message.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }

        val opened = driver.nextIntent()
        // Comparing pairs checks the action and the address in one assertion and reports both on
        // failure; a null intent fails it too.
        assertEquals(Intent.ACTION_VIEW to "https://example.org/tickets", opened?.action to opened?.dataString)
    }

    @Test
    fun linksTheConfigSwitchesOffAreNotShown() {
        // Both replaces rely on the fixture's exact text, including the two map flags sitting side
        // by side in that order.
        api.responses["site-sync"] = FakeApi.json(api.fixture("site-sync")
            .replace("\"custom_page_enabled\": true", "\"custom_page_enabled\": false")
            .replace("\"map\": true, \"geo_map\": true", "\"map\": false, \"geo_map\": false"))
        val home = driver.openTab(NavItem.Info)

        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Mobile Dev Days") })
        // isShown is false when the view or any of its parents is not visible, so this holds
        // whether the app hides the buttons themselves or their containers.
        assertEquals(listOf(false, false, false, false),
            listOf(R.id.button_session_map, R.id.button_venue_map, R.id.button_venue_map_page, R.id.button_custom_page)
                .map { home.findViewById<View>(it).isShown })
    }
}
