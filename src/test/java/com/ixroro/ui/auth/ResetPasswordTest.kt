/*
 * Robolectric tests of the password-reset screen, driven through AppDriver against FakeApi.
 * FakeApi serves canned answers keyed by endpoint name and records the requests it receives. Each
 * test opens the screen with an e-mail extra, presses send, and checks the dialog or the field
 * error together with the recorded requests. The server is shut down after every test.
 */
package com.ixroro.ui.auth

import android.content.Intent
import android.widget.EditText
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** The reset screen with the e-mail the log-in form had, once the app has loaded its event. */
    private fun openReset(): ResetPasswordActivity {
        driver.start(driver.launcherIntent())
        driver.followNext()
        val intent = Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity::class.java)
            .putExtra(ResetPasswordActivity.EXTRA_EMAIL, "grace@example.org")
        // The discarded requests() call is relied on to drop what the launch recorded, so each
        // test's later request checks see only what the send button caused.
        return (driver.start(intent) as ResetPasswordActivity).also { api.requests() }
    }

    @Test
    fun theRequestGoesOutForTheGivenEmailAndTheServersMessageShows() {
        api.responses["user-forgot"] = FakeApi.json("""{"result": {"message": "We sent a link to grace@example.org."}}""")
        val reset = openReset()
        assertEquals("grace@example.org", reset.findViewById<EditText>(R.id.input_reset_email).text.toString())

        driver.press(reset, R.id.button_send_reset)

        assertEquals("We sent a link to grace@example.org.", driver.dialog().message())
        val forgot = api.requests().single()
        // The e-mail goes as a query parameter on the conf1 event's forgot path, not in a form
        // body.
        assertEquals("/conf1/api/v2.0/user/forgot", forgot.requestUrl.encodedPath())
        assertEquals("grace@example.org", forgot.requestUrl.queryParameter("email"))
    }

    @Test
    fun aBlankFieldIsMarkedAndNothingIsSent() {
        val reset = openReset()

        // A single space counts as blank, so the field is marked even though its text is not
        // empty.
        reset.type(R.id.input_reset_email, " ")
        driver.press(reset, R.id.button_send_reset)

        assertEquals("Please enter your email or username", reset.fieldError(R.id.container_reset_email))
        assertEquals(emptyList<Any>(), api.requests())
    }
}
