/*
 * Starts the app from its launcher intent against the fake API and follows the activity it opens
 * on its own. A first start must import the app's event and show its schedule. A second start with
 * the event already stored must skip the site-apps lookup and go straight home. An app event
 * behind a passwall must lead to the event log-in screen, which shows the event's title.
 */
package com.ixroro.ui

import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.ui.event.login.EventLoginActivity
import com.ixroro.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun theLauncherImportsTheAppsEventAndOpensItsSchedule() {
        driver.start(driver.launcherIntent())

        val home = driver.followNext() as HomeActivity

        // runUntil keeps the looper going until both schedule texts appear, since the import and
        // list binding finish after the activity is created.
        assertTrue(driver.runUntil { driver.visibleTexts(home).containsAll(listOf("Opening keynote", "Hall A")) })
    }

    @Test
    fun aSecondStartWithTheEventKeptGoesStraightHome() {
        driver.start(driver.launcherIntent())
        driver.followNext()
        // Drops the first start's requests, so the check below looks only at the second start.
        api.requests()

        driver.start(driver.launcherIntent())

        assertTrue(driver.followNext() is HomeActivity)
        // Not a single site-apps request may appear during the second start.
        assertEquals(emptyList<String>(), api.requests().map { api.endpoint(it) }.filter { it == "site-apps" })
    }

    @Test
    fun anEventBehindAPasswallOpensItsLogIn() {
        // The only app event is marked passwall, with empty dates and zero start and end times.
        api.responses["site-apps"] = FakeApi.json("""{"result": [{"id": "e2", "base": "${api.base}/conf2", "title": "Summit",
            "date_range": "", "start": 0, "end": 0, "locale": "en_US", "timezone": "UTC", "privacy": {"passwall": true},
            "group": "current"}]}""")

        driver.start(driver.launcherIntent())

        val login = driver.followNext() as EventLoginActivity
        assertTrue(driver.visibleTexts(login).contains("Summit"))
    }
}
