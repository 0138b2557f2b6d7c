/*
 * Tests the My Account tab for a user kept logged in from an earlier session. The tab must show
 * the user, and its three switches must reflect and change the server-side settings. A failed
 * change must put its switch back. Logging out must revoke the token and return to the schedule,
 * or, for an event that requires log-in, delete the event data and open event search. A stored
 * token with no stored user must lead to log-in and clear the token. Stored state is read through
 * a fresh CoreGraph, so it reflects what the app wrote to prefs.
 */
package com.ixroro.ui.account

import android.content.Intent
import android.widget.CompoundButton
import com.ixroro.AppDriver
import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.auth.AuthenticationActivity
import com.ixroro.fixture
import com.ixroro.ui.auth.keepGraceLoggedIn
import com.ixroro.ui.auth.nextIntent
import com.ixroro.openTab
import com.ixroro.ui.auth.press
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.user.profile.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /**
     * Each switch on the tab is looked up by view id as a CompoundButton.
     */
    private fun HomeActivity.switch(id: Int) = findViewById<CompoundButton>(id)

    /** Flips a switch and waits for the app to confirm with [toast]; returns the form it sent. */
    private fun HomeActivity.flip(id: Int, toast: String): String {
        // A success reply is set before every click, so each of the three flips gets its own
        // answer.
        api.responses["user-mod"] = FakeApi.json("""{"result": {"username": "grace"}}""")
        switch(id).performClick()
        // The toast confirms the server accepted the change; waiting for it also makes sure the
        // request has been recorded before requests() is read.
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == toast })
        // single() demands exactly one request per flip; the raw form body is returned for the
        // caller's endsWith check.
        return api.requests().single().body.readUtf8()
    }

    @Test
    fun theTabShowsTheUserAndTheSwitchesChangeThemOnTheServer() {
        api.keepGraceLoggedIn()
        val home = driver.openTab(NavItem.MyAccount)
        assertTrue(driver.runUntil { driver.visibleTexts(home).containsAll(listOf("g", "Grace Hopper")) })
        // The starting state comes from the stored user: privacy on, both e-mail opt-ins off.
        assertEquals(listOf(true, false, false), listOf(R.id.switch_privacy, R.id.switch_email_reminder,
            R.id.switch_email_announcements).map { home.switch(it).isChecked })
        // Drops the requests made while opening the tab, so each flip sees only its own.
        api.requests()

        // Privacy is sent as 0 next to the URL-encoded e-mail; each opt-in switch sends a
        // URL-encoded JSON object holding only its own key.
        assertTrue(home.flip(R.id.switch_privacy, "Successfully turned privacy off.")
            .endsWith("email=grace%40example.org&privacy=0"))
        assertTrue(home.flip(R.id.switch_email_reminder, "Successfully turned on email reminders.")
            .endsWith("optins=%7B%22opt-email-notifications%22%3Atrue%7D"))
        assertTrue(home.flip(R.id.switch_email_announcements, "Successfully turned on email announcements.")
            .endsWith("optins=%7B%22opt-email-individual%22%3Atrue%7D"))

        assertEquals(listOf(false, true, true), listOf(R.id.switch_privacy, R.id.switch_email_reminder,
            R.id.switch_email_announcements).map { home.switch(it).isChecked })
        // A fresh graph reading prefs shows the three changes were stored, not just shown on
        // screen.
        val kept = CoreGraph().prefs.loggedInUser.blockingGet().readValueSafe()
        assertEquals(listOf(false, true, true), listOf(kept.private, kept.optIns.emailNotifications, kept.optIns.individualEmails))
        driver.press(home, R.id.button_edit_profile)
        assertEquals(ProfileActivity::class.java.name, driver.nextIntent()!!.component!!.className)
    }

    @Test
    fun aFailedChangeShowsTheServersMessageAndPutsTheSwitchBack() {
        api.keepGraceLoggedIn()
        val home = driver.openTab(NavItem.MyAccount)
        // Waits for the switch to show the stored privacy-on state before clicking.
        driver.runUntil { home.switch(R.id.switch_privacy).isChecked }
        api.responses["user-mod"] = FakeApi.json("""{"message": "Please log in."}""", 401)

        home.switch(R.id.switch_privacy).performClick()

        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "Please log in." })
        // After the 401 the switch must be back to checked.
        assertTrue(home.switch(R.id.switch_privacy).isChecked)
    }

    @Test
    fun loggingOutRevokesTheTokenForgetsTheUserAndShowsTheSchedule() {
        api.keepGraceLoggedIn()
        api.responses["auth-token-revoke"] = FakeApi.json("""{"result": {"status": "revoked"}}""")
        val home = driver.openTab(NavItem.MyAccount)
        driver.runUntil { driver.visibleTexts(home).contains("Grace Hopper") }
        // Drops earlier requests, so the revoke is the only one left.
        api.requests()

        driver.press(home, R.id.button_log_out)

        val schedule = driver.nextIntent()!!
        // The next activity must be home on the Schedule tab; -1 is the fallback if the extra is
        // missing.
        assertEquals(NavItem.Schedule.index, schedule.getIntExtra(HomeActivity.TAB_TO_SHOW, -1))
        val revoke = api.requests().single()
        assertEquals("/api/auth/token/revoke", revoke.requestUrl.encodedPath())
        assertEquals("token-grace", revoke.requestUrl.queryParameter("token"))
        val prefs = CoreGraph().prefs
        // The token is cleared to an empty string and the user removed, while the event config
        // stays.
        assertEquals("", prefs.accountToken)
        assertFalse(prefs.loggedInUser.blockingGet().hasValue())
        assertTrue(prefs.config.blockingGet().hasValue())
    }

    @Test
    fun loggingOutOfAnEventForAttendeesDeletesItsDataAndOpensEventSearch() {
        api.keepGraceLoggedIn()
        api.responses["auth-token-revoke"] = FakeApi.json("""{"result": {"status": "revoked"}}""")
        // Swapping the attendees flag for "login": true makes this an event that requires log-in,
        // which sends log-out down the other path.
        api.responses["site-sync"] = FakeApi.json(api.fixture("site-sync").replace("\"attendees\": false", "\"login\": true"))
        val home = driver.openTab(NavItem.MyAccount)
        driver.runUntil { driver.visibleTexts(home).contains("Grace Hopper") }

        driver.press(home, R.id.button_log_out)

        val search = driver.nextIntent()!!
        assertEquals(EventSearchActivity::class.java.name, search.component!!.className)
        // Masking with the flag checks that it is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, search.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(home.isFinishing)
        // This time the event config itself is gone from prefs.
        assertFalse(CoreGraph().prefs.config.blockingGet().hasValue())
    }

    @Test
    fun withATokenButNoUserKeptTheTabAsksToLogIn() {
        // Only a token is stored, with no user.
        CoreGraph().prefs.accountToken = "token-grace"

        driver.openTab(NavItem.MyAccount)

        assertEquals(AuthenticationActivity::class.java.name, driver.nextIntent()!!.component!!.className)
        // Opening the tab must also have cleared the stored token to an empty string.
        assertEquals("", CoreGraph().prefs.accountToken)
    }
}
