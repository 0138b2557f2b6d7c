/*
 * Robolectric tests of EventLoginActivity, both for an event behind a passwall and for one that
 * asks attendees to log in. The passwall tests serve a site-apps list with one event whose privacy
 * sets passwall, and launch the app onto that event's log-in. They then check the passwall
 * request, the token and base URL kept in CoreGraph().prefs, and whether the app moves on. The
 * attendee test reaches the log-in through EventSearchActivity, checks the validation of empty
 * fields, and then checks the token and user requests and the stored account token and user.
 */
package com.ixroro.ui.event

import android.content.Intent
import com.ixroro.AppDriver
import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.auth.dialog
import com.ixroro.ui.auth.fieldError
import com.ixroro.fixture
import com.ixroro.form
import com.ixroro.ui.auth.message
import com.ixroro.ui.auth.press
import com.ixroro.rows
import com.ixroro.ui.auth.type
import com.ixroro.ui.event.login.EventLoginActivity
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventLoginTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** The app's event behind a passwall: the launcher opens its log-in. */
    private fun openPasswallLogIn(): EventLoginActivity {
        // The single event lives under conf2 on FakeApi, with zero start and end and an empty date
        // range. The passwall flag in privacy is what the launcher is expected to route to the
        // log-in.
        api.responses["site-apps"] = FakeApi.json("""{"result": [{"id": "e2", "base": "${api.base}/conf2", "title": "Summit",
            "date_range": "", "start": 0, "end": 0, "locale": "en_US", "timezone": "UTC", "privacy": {"passwall": true},
            "group": "current"}]}""")
        driver.start(driver.launcherIntent())
        return driver.followNext() as EventLoginActivity
    }

    @Test
    fun theRightPasswordKeepsTheEventsTokenAndOpensItsSchedule() {
        val login = openPasswallLogIn()
        // Dropping the launch requests makes first() below the passwall request.
        api.requests()

        login.type(R.id.input_login_password, "letmein")
        driver.press(login, R.id.button_login_action)

        val home = driver.followNext() as HomeActivity
        val passwall = api.requests().first()
        assertEquals("/conf2/api/v2.0/auth/passwall/get", passwall.requestUrl.encodedPath())
        assertEquals("letmein", passwall.form()["password"])
        // The password must appear only in the form body and never in the query string.
        assertEquals(null, passwall.requestUrl.queryParameter("password"))
        // A fresh CoreGraph reads the same stored prefs, so the token from the passwall answer is
        // checked as persisted.
        assertEquals("passwall-conf2", CoreGraph().prefs.passwallToken)
        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Opening keynote") })
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStays() {
        api.responses["auth-passwall-get"] = FakeApi.json("""{"message": "Wrong password."}""", 401)
        val login = openPasswallLogIn()

        login.type(R.id.input_login_password, "guess")
        driver.press(login, R.id.button_login_action)

        assertEquals("Wrong password.", driver.dialog().message())
        // The test passes only if no activity was started and the log-in is not finishing, so the
        // user stays to retry.
        assertFalse(driver.hasStartedActivity() || login.isFinishing)
        assertEquals("", CoreGraph().prefs.passwallToken)
        // The app stays on no event: the event's host is kept only once its log-in succeeds.
        assertEquals("", CoreGraph().prefs.baseUrl)
    }

    @Test
    fun anEventForAttendeesChecksTheFieldsAndLogsTheUserIn() {
        // Replacing passwall with login in the search fixture makes the found event ask for an
        // attendee log-in instead.
        api.responses["site-search"] = FakeApi.json(api.fixture("site-search").replace("\"passwall\": true", "\"login\": true"))
        val search = driver.start(Intent(RuntimeEnvironment.getApplication(), EventSearchActivity::class.java))
        search.type(R.id.search_input, "Mobile")
        // single() requires the search to show exactly one event.
        driver.rows(search, R.id.list_events).single().performClick()
        val login = driver.followNext() as EventLoginActivity
        api.requests()

        // Pressing with both fields empty marks both fields and sends nothing.
        driver.press(login, R.id.button_login_action)
        assertEquals("Please enter your email or username", login.fieldError(R.id.container_login_email))
        assertEquals("Please enter your password", login.fieldError(R.id.container_login_password))
        assertEquals(emptyList<Any>(), api.requests())
        login.type(R.id.input_login_email, "grace@example.org")
        login.type(R.id.input_login_password, "hopper123")
        driver.press(login, R.id.button_login_action)

        assertTrue(driver.followNext() is HomeActivity)
        // The token request comes first and sits on the host's /api path, outside any event. The
        // user request follows under conf1.
        val (token, user) = api.requests()
        assertEquals("/api/auth/token/get", token.requestUrl.encodedPath())
        assertEquals("/conf1/api/v2.0/user/get", user.requestUrl.encodedPath())
        assertEquals("token-grace", CoreGraph().prefs.accountToken)
        // blockingGet waits for the stored user so its username can be compared.
        assertEquals("grace", CoreGraph().prefs.loggedInUser.blockingGet().readValueSafe().username)
    }
}
