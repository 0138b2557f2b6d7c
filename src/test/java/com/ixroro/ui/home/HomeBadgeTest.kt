/*
 * Tests the Notifications tab badge on Home when a push announcement arrives. badgeText walks the
 * bottom bar for badge TextViews and reads the one at the Notifications tab's index. The test
 * first delivers a push while the tab was never opened and checks that the badge stays. It then
 * opens the tab and returns to Schedule, serves a delayed announcement list, and delivers a second
 * push. The badge must show at once and then clear after Home has fetched the list.
 */
package com.ixroro.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.services.deliverPush
import com.ixroro.ui.navigation.NavItem
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text of the Notifications tab's badge: " " while shown, "" when hidden. */
internal fun badgeText(home: HomeActivity): String {
    val badges = mutableListOf<TextView>()
    fun walk(view: View) {
        // The collected list's index is used as the tab index, so this depth-first walk must meet
        // the badges in tab order.
        if (view.id == R.id.bottom_navigation_notification) badges += view as TextView
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(home.findViewById(R.id.navigation_bottom))
    // If the bar holds fewer badges than the Notifications index, this lookup throws.
    return badges[NavItem.Notification.index].text.toString()
}

@RunWith(RobolectricTestRunner::class)
class HomeBadgeTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun anAnnouncementWhileHomeShowsBadgesTheTabAndHomeRefreshesIt() {
        driver.start(driver.launcherIntent())
        val home = driver.followNext() as HomeActivity
        val bar = home.findViewById<AHBottomNavigation>(R.id.navigation_bottom)

        // The Notifications tab was never opened, so the badge stays until it is.
        deliverPush("title" to "Room change", "text" to "Keynote moves to Hall B")
        driver.runUntil(500) { false }
        assertEquals(" ", badgeText(home))

        bar.setCurrentItem(NavItem.Notification.index)
        // Opening the tab shows the existing announcement and clears the badge.
        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Schedule is live") && badgeText(home).isEmpty() })
        bar.setCurrentItem(NavItem.Schedule.index)
        api.requests()
        // The one-second header delay keeps the badge visible long enough to check it right after
        // the second push.
        api.responses["announcement-list"] = FakeApi.json("""{"result": [{"id": "13", "date_sent": 1766062800,
            "title": "Room change", "body": "Keynote moves to Hall B"}]}""").setHeadersDelay(1, TimeUnit.SECONDS)

        deliverPush("title" to "Room change", "text" to "Keynote moves to Hall B")

        assertEquals(" ", badgeText(home))
        // The badge clears and hasNotification turns false only after Home's refresh. Exactly one
        // announcement-list request is made for it.
        assertTrue(driver.runUntil { badgeText(home).isEmpty() && !home.prefManager.hasNotification })
        assertEquals(listOf("announcement-list"), api.requests().map { api.endpoint(it) })
        bar.setCurrentItem(NavItem.Notification.index)
        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Room change") })
    }
}
