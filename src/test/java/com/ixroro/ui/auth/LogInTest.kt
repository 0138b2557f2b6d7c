/*
 * Tests the log-in form, reached from the My Account tab while logged out. With the right password
 * the app must make the token, user and event sync requests in that order and send the password
 * only in the form body. It must keep the password and the token out of OkHttp's java.util.logging
 * output, store the user and open home on My Account. Blank fields and a wrong password must be
 * caught on the form, with the app staying where it is.
 */
package com.ixroro.ui.auth

import com.ixroro.openTab
import com.ixroro.AppDriver
import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.form
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogInTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** The log-in form, reached as a logged-out user reaches it: the My Account tab, then Log In. */
    private fun openLogIn(): AuthenticationActivity {
        driver.openTab(NavItem.MyAccount)
        val auth = driver.followNext() as AuthenticationActivity
        // Pressing log-in opens the form; the requests made so far are dropped.
        driver.press(auth, R.id.button_login)
        api.requests()
        return auth
    }

    @Test
    fun theRightPasswordKeepsTheUserImportsTheEventAndOpensMyAccount() {
        val auth = openLogIn()
        val logged = mutableListOf<String>()
        // The handler records every message written to the logger named after OkHttpClient while
        // the log-in runs.
        val httpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        httpLog.addHandler(handler)

        auth.type(R.id.input_login_email, "grace@example.org")
        auth.type(R.id.input_login_password, "hopper123")
        val home = try {
            driver.press(auth, R.id.button_login_action)
            driver.nextIntent()!!
        } finally {
            // Removing the handler in finally keeps a failed press from leaving it attached to the
            // shared logger.
            httpLog.removeHandler(handler)
        }

        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(NavItem.MyAccount.index, home.getIntExtra(HomeActivity.TAB_TO_SHOW, -1))
        assertTrue(auth.isFinishing)
        val requests = api.requests()
        // Only the first three requests are checked; more may follow.
        assertEquals(listOf("auth-token-get", "user-get", "site-sync"), requests.take(3).map { api.endpoint(it) })
        // The password goes in the request's body, not its address, and neither it nor the token is logged.
        assertEquals(null, requests[0].requestUrl.queryParameter("password"))
        assertEquals("grace@example.org" to "hopper123", requests[0].form().let { it["username"] to it["password"] })
        assertEquals(emptyList<String>(), logged.filter { "hopper123" in it || "token-grace" in it })
        assertEquals("grace", CoreGraph().prefs.loggedInUser.blockingGet().readValueSafe().username)
    }

    @Test
    fun blankFieldsAreMarkedAndAWrongPasswordShowsTheServersError() {
        api.responses["auth-token-get"] = FakeApi.json("""{"message": "Wrong username or password."}""", 401)
        val auth = openLogIn()

        // Pressing with both fields empty must mark both fields and send no request.
        driver.press(auth, R.id.button_login_action)
        assertEquals("Please enter your email or username", auth.fieldError(R.id.container_login_email))
        assertEquals("Please enter your password", auth.fieldError(R.id.container_login_password))
        assertEquals(emptyList<Any>(), api.requests())
        auth.type(R.id.input_login_email, "grace")
        auth.type(R.id.input_login_password, "guess")
        driver.press(auth, R.id.button_login_action)

        // The server's 401 message is shown in a dialog rather than as a field error.
        assertEquals("Wrong username or password.", driver.dialog().message())
        assertEquals(null, auth.fieldError(R.id.container_login_email))
        assertFalse(driver.hasStartedActivity() || auth.isFinishing)
        // No token may be stored after the failed log-in.
        assertEquals("", CoreGraph().prefs.accountToken)
    }
}
