/*
 * Robolectric check that a tapped push notification still reaches the notifications tab when the
 * app has not loaded its event yet. The notification's intent opens ResultActivity, which hands
 * off to SplashActivity, which returns to ResultActivity, which opens HomeActivity. Each
 * followNext takes the next started activity, so the asserted order is the route itself.
 */
package com.ixroro.ui.splash

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.services.deliverPush
import com.ixroro.services.postedNotifications
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.info.ResultActivity
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashResultRouteTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aNotificationTappedBeforeTheEventIsLoadedOpensTheNotificationsTabThroughTheSplash() {
        // Posted before any activity has run, so nothing is loaded when it is tapped.
        deliverPush("title" to "Room change", "text" to "Keynote moves to Hall B")

        driver.start(shadowOf(postedNotifications().single().contentIntent).savedIntent) as ResultActivity
        assertTrue(driver.followNext() is SplashActivity)
        assertTrue(driver.followNext() is ResultActivity)
        val home = driver.followNext() as HomeActivity

        // Home opens on the notifications tab, which later shows "Schedule is live", a text not in
        // the push itself, so the list comes from loading.
        assertEquals(NavItem.Notification.index, home.findViewById<AHBottomNavigation>(R.id.navigation_bottom).currentItem)
        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Schedule is live") })
    }
}
