/*
 * Robolectric checks of the session screen's My Sched button against a fake server: adding then
 * removing a session, an add the server refuses, and an add while logged out. Each check opens the
 * home schedule, taps the keynote row and drives the app through AppDriver, reading server calls
 * back from FakeApi. As used here, api.requests() returns the calls made since its previous call.
 * So openKeynote drops the calls from loading, and pressMySched sees only those its click caused.
 * FakeApi responses are swapped in before the click whose reply they should shape.
 */
package com.ixroro.ui.session

import android.view.View
import android.widget.Button
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.auth.AuthenticationActivity
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.schedule.ScheduleTab
import com.ixroro.fixture
import com.ixroro.ui.schedule.keepGraceLoggedIn
import com.ixroro.ui.schedule.openHome
import com.ixroro.ui.schedule.row
import com.ixroro.ui.schedule.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MySchedTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /**
     * Opens the keynote from a home screen and waits the full 1000 with a condition that never
     * holds, so the session's own loading can finish. It then drains the requests made so far.
     */
    private fun HomeActivity.openKeynote(): SessionActivity {
        row("Opening keynote").performClick()
        val session = driver.followNext() as SessionActivity
        driver.runUntil(1000) { false }
        api.requests()
        return session
    }

    /**
     * Clicks the button and waits until its label turns to expected, failing if it never does. It
     * returns each request since the last drain as its endpoint plus any sessions query parameter:
     * going-add with sessions=s1 reads "going-add s1", while going-schedule without one reads
     * "going-schedule" once trim drops the trailing space.
     */
    private fun SessionActivity.pressMySched(expected: String): List<String> {
        findViewById<View>(R.id.button_my_sched).performClick()
        assertTrue(driver.runUntil { findViewById<Button>(R.id.button_my_sched).text == expected })
        return api.requests().map { "${api.endpoint(it)} ${it.requestUrl.queryParameter("sessions") ?: ""}".trim() }
    }

    /**
     * True only when the keynote row shows its attending check and the My Sched tab also lists the
     * keynote, so the row icon and the tab must agree.
     */
    private fun HomeActivity.keynoteIsMine() =
        row("Opening keynote").findViewById<View>(R.id.icon_attending_check).visibility == View.VISIBLE &&
            texts(ScheduleTab.MY_SCHED).contains("Opening keynote")

    @Test
    fun addingAndRemovingChangesTheServerTheListAndMySched() {
        api.keepGraceLoggedIn()
        val home = driver.openHome()
        var session = home.openKeynote()
        assertEquals("Add to My Sched", session.findViewById<Button>(R.id.button_my_sched).text)
        // From the add on, the server's schedule lists s1 as attended. The fixture's first "[{"
        // becomes the keynote entry followed by a fresh "{", so the fixture's own entries follow
        // it.
        api.responses["going-schedule"] = FakeApi.json(api.fixture("going-schedule").replace("[{", """[{"id": "s1", "username": "grace",
            "privacy_mode": false, "session": "s1", "status": "attending", "title": "Opening keynote", "plusones": 0}, {"""))

        // The list keeps the order of the requests, so the add must go out before the schedule is
        // fetched again.
        assertEquals(listOf("going-add s1", "going-schedule"), session.pressMySched("Remove from My Sched"))
        driver.back()
        assertTrue(driver.runUntil { home.keynoteIsMine() })

        session = home.openKeynote()
        assertEquals("Remove from My Sched", session.findViewById<Button>(R.id.button_my_sched).text)
        // Back to the fixture's schedule, so after removal My Sched must be rebuilt from the
        // server. The check for Kotlin in depth below shows the tab was refilled, not just
        // emptied.
        api.responses.remove("going-schedule")
        assertEquals(listOf("going-del s1", "going-schedule"), session.pressMySched("Add to My Sched"))
        driver.back()
        assertTrue(driver.runUntil { !home.keynoteIsMine() && home.texts(ScheduleTab.MY_SCHED).contains("Kotlin in depth") })
    }

    @Test
    fun aSessionTheServerRefusesStaysOutOfMySchedWithTheServersMessage() {
        api.keepGraceLoggedIn()
        val session = driver.openHome().openKeynote()
        // A 409 whose body carries a message: the toast must show that text, and the button must
        // keep its Add label.
        api.responses["going-add"] = FakeApi.json("""{"message": "This session is full."}""", 409)

        session.findViewById<View>(R.id.button_my_sched).performClick()

        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "This session is full." })
        assertEquals("Add to My Sched", session.findViewById<Button>(R.id.button_my_sched).text)
    }

    @Test
    fun loggedOutAddingAsksToLogIn() {
        // No keepGraceLoggedIn here, so the app runs without a stored user.
        val session = driver.openHome().openKeynote()

        session.findViewById<View>(R.id.button_my_sched).performClick()

        assertTrue(driver.runUntil { driver.hasStartedActivity() })
        assertEquals(AuthenticationActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        // The login screen opens instead, and no going-add request may reach the server.
        assertFalse(api.requests().any { api.endpoint(it) == "going-add" })
    }
}
