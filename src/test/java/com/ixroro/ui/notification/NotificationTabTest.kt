/*
 * Opens the Notifications tab with the has-notification flag set. It checks the announcement list,
 * the banner or the event name, the empty message, and how the flag and the tab badge change. A
 * successful fetch clears the flag and the badge; a failed one shows a toast and leaves both as
 * they were.
 */
package com.ixroro.ui.notification

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.home.badgeText
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationTabTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /**
     * The launcher activity starts Home, which followNext brings up. The flag is set before
     * switching tabs, so the tab has a flag to clear.
     */
    private fun openNotificationsTab(): HomeActivity {
        driver.start(driver.launcherIntent())
        val home = driver.followNext() as HomeActivity
        home.prefManager.hasNotification = true
        home.findViewById<AHBottomNavigation>(R.id.navigation_bottom).setCurrentItem(NavItem.Notification.index)
        return home
    }

    @Test
    fun theTabShowsTheAnnouncementsNewestFirstWithTheirDatesAndClearsTheFlag() {
        val home = openNotificationsTab()

        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Schedule is live") && !home.prefManager.hasNotification })

        val texts = driver.visibleTexts(home)
        val newest = texts.indexOf("Doors open at 8:00")
        // Newest first means the newer announcement's title comes earlier in the shown texts than
        // the older one.
        assertTrue(newest in 0 until texts.indexOf("Schedule is live"))
        // date_sent is in seconds, as session times are.
        assertTrue(texts[newest + 2], texts[newest + 2].startsWith("Thursday December 18, 2025, "))
        // The badge text follows the flag: empty once the flag is cleared, and a single space
        // while it is set, as the other test shows.
        assertTrue(driver.runUntil { badgeText(home).isEmpty() })
        // The banner URL in site-sync points at FakeApi, so a request for its path shows the
        // banner image was fetched.
        assertTrue(driver.runUntil { api.requests().any { it.path == "/img/banner.png" } })
    }

    @Test
    fun withoutBannerTheEventsNameShowsAnEmptyListShowsTheMessageAndAFailedRefreshKeepsTheFlag() {
        // The banner replace must run before the base replace, because it matches the fixture's
        // raw placeholder text. The result is site-sync with an empty banner.
        api.responses["site-sync"] = FakeApi.json(javaClass.getResource("/api/site-sync.json")!!.readText()
            .replace(""""banner": "{{base}}/img/banner.png"""", """"banner": """"").replace("{{base}}", api.base))
        api.responses["announcement-list"] = FakeApi.json("""{"result": []}""")
        val home = openNotificationsTab()
        assertTrue(driver.runUntil { driver.visibleTexts(home).containsAll(listOf("Mobile Dev Days", "No notifications yet.")) })
        assertTrue(driver.runUntil { !home.prefManager.hasNotification })

        // The next announcement makes Home fetch again, and that fetch fails.
        api.responses["announcement-list"] = FakeApi.json("""{"message": "Down"}""", 500)
        // The flag is set only after the failing answer is in place, so the refetch it triggers
        // meets the 500.
        home.prefManager.hasNotification = true

        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "There was an error fetching notifications. Please try again" })
        assertTrue(home.prefManager.hasNotification)
        assertEquals(" ", badgeText(home))
    }
}
