/*
 * Opens the Venue Map link from the Info tab. It checks that VenueMapActivity shows the URL in a
 * WebView with built-in zoom while the photo view stays hidden, and that the toolbar's navigation
 * button finishes the activity.
 */
package com.ixroro.ui.map

import android.view.View
import android.widget.ImageButton
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.openTab
import com.ixroro.ui.info.tapText
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VenueMapTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun theVenueMapPageShowsInTheWebViewAndTheToolbarGoesBack() {
        val page = driver.tapText(driver.openTab(NavItem.Info), "Venue Map") as VenueMapActivity

        val web = page.findViewById<WebView>(R.id.web_view)
        assertTrue(web.isShown)
        assertFalse(page.findViewById<View>(R.id.photo_view).isShown)
        // The shadow records the last URL passed to loadUrl, not what was rendered.
        assertEquals("${api.base}/files/venue.html", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.builtInZoomControls)

        val toolbar = page.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Venue Map", toolbar.title)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The first ImageButton among the toolbar's children is clicked as its navigation button,
        // and that click must finish the activity.
        assertTrue(page.isFinishing)
    }
}
