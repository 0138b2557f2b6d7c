/*
 * Robolectric tests of the sign-up form in AuthenticationActivity, reached from the My Account
 * tab. Each test fills the name, e-mail and password through fill, presses the sign-up action, and
 * checks the recorded FakeApi requests, the field errors, or the dialog and the screen that
 * follow. A created account is expected to produce an add request and then a token request with
 * the same credentials, plus a Home intent for My Account. A 409 answer brings a dialog whose
 * buttons switch to the log-in form or open the reset screen with the typed e-mail.
 */
package com.ixroro.ui.auth

import com.ixroro.openTab
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.form
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** The sign-up form, reached from the My Account tab as a logged-out user reaches it. */
    private fun openSignUp(): AuthenticationActivity {
        driver.openTab(NavItem.MyAccount)
        val auth = driver.followNext() as AuthenticationActivity
        driver.press(auth, R.id.button_sign_up)
        // Requests made while the tabs and log-in screen opened are dropped here, so later lists
        // start at the sign-up itself.
        api.requests()
        return auth
    }

    /**
     * Types into the three sign-up fields in form order. Any field can be given a blank or
     * malformed value to exercise validation.
     */
    private fun AuthenticationActivity.fill(name: String, email: String, password: String) {
        type(R.id.sign_up_name, name)
        type(R.id.input_sign_up_email, email)
        type(R.id.input_sign_up_password, password)
    }

    @Test
    fun signingUpLogsTheNewUserInAndOpensMyAccount() {
        api.responses["user-add"] = FakeApi.json("""{"result": {"status": "created"}}""")
        val auth = openSignUp()

        auth.fill("Kate Jones", "kate@example.org", "secret1")
        driver.press(auth, R.id.button_sign_up_action)

        val home = driver.nextIntent()!!
        assertEquals(NavItem.MyAccount.index, home.getIntExtra(HomeActivity.TAB_TO_SHOW, -1))
        // Destructuring takes the first two recorded requests: the add call, then the token call
        // that logs the new user in.
        val (add, token) = api.requests()
        assertEquals("/conf1/api/v2.0/user/add", add.requestUrl.encodedPath())
        assertEquals(listOf("Kate Jones", "kate@example.org", "secret1"),
            add.form().let { form -> listOf("full_name", "email", "password").map { form[it] } })
        assertEquals("kate@example.org" to "secret1", token.form().let { it["username"] to it["password"] })
        // Both requests carry the password only in the form body and never in the URL query.
        assertEquals(listOf(null, null), listOf(add, token).map { it.requestUrl.queryParameter("password") })
    }

    @Test
    fun blankAndMalformedFieldsAreMarkedAndNothingIsSent() {
        val auth = openSignUp()

        // Pressing with every field empty marks each of the three containers with its own message.
        driver.press(auth, R.id.button_sign_up_action)
        assertEquals(listOf("Please enter your name", "Please enter your email", "Please enter your password"),
            listOf(R.id.container_sign_up_name, R.id.container_sign_up_email, R.id.container_sign_up_password).map { auth.fieldError(it) })
        // "kate@" has no domain, so only the e-mail stays marked, and the errors from the first
        // press are gone from the filled name and password.
        auth.fill("Kate", "kate@", "secret1")
        driver.press(auth, R.id.button_sign_up_action)

        assertEquals(listOf(null, "Please enter a valid email address", null),
            listOf(R.id.container_sign_up_name, R.id.container_sign_up_email, R.id.container_sign_up_password).map { auth.fieldError(it) })
        assertEquals(emptyList<Any>(), api.requests())
    }

    @Test
    fun aTakenEmailOffersToLogInWithItOrToResetThePassword() {
        // A 409 status with a message body is how the server reports an e-mail that is already
        // used.
        api.responses["user-add"] = FakeApi.json("""{"message": "An account with this e-mail already exists."}""", 409)
        val auth = openSignUp()
        auth.fill("Grace", "grace@example.org", "secret1")

        driver.press(auth, R.id.button_sign_up_action)
        (driver.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A condition that never holds makes runUntil simply let queued work run up to its limit,
        // here the switch to the log-in form.
        driver.runUntil(600) { false }
        assertTrue(auth.findViewById<View>(R.id.button_login_action).isShown)
        assertEquals("grace@example.org", auth.findViewById<android.widget.EditText>(R.id.input_login_email).text.toString())

        // Going back to sign-up and pressing again brings the same conflict dialog. This time its
        // negative button is taken, which should start the reset screen with the e-mail as an
        // extra.
        driver.press(auth, R.id.button_return_to_sign_up)
        driver.press(auth, R.id.button_sign_up_action)
        (driver.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val reset = driver.nextIntent()!!
        assertEquals(ResetPasswordActivity::class.java.name, reset.component!!.className)
        assertEquals("grace@example.org", reset.getStringExtra(ResetPasswordActivity.EXTRA_EMAIL))
    }
}
