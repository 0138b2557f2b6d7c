/*
 * Opens the Info tab and taps the custom page's caption. It then checks that the page's activity
 * title is that caption and that its WebView was handed the page's HTML through
 * loadDataWithBaseURL.
 */
package com.ixroro.ui.info

import com.ixroro.openTab
import android.webkit.WebView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomPageTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun theCustomPageShowsItsCaptionAndContent() {
        val page = driver.tapText(driver.openTab(NavItem.Info), "About") as CustomPageActivity

        assertEquals("About", page.title)
        // Robolectric's shadow keeps the data of the last loadDataWithBaseURL call, so this checks
        // the HTML string the activity passed in, not anything rendered.
        assertEquals("<p>Welcome to Berlin</p>", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data)
    }
}
