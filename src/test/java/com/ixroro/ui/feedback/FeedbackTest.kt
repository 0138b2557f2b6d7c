/*
 * Robolectric tests of the feedback survey on a session screen, opened from the Opening keynote
 * row on Home. icons() reads which drawable resource each of the three rating icons was created
 * from, so the tests can tell selected icons from plain ones. One test rates a new survey and
 * checks the survey-save request and the screen after sending. The other serves an already
 * completed survey and checks that its rating shows and cannot be changed.
 */
package com.ixroro.ui.feedback

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.fixture
import com.ixroro.ui.schedule.openHome
import com.ixroro.ui.schedule.row
import com.ixroro.ui.session.SessionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    private fun openKeynotesSurvey(): SessionActivity {
        driver.openHome().row("Opening keynote").performClick()
        val session = driver.followNext() as SessionActivity
        // Returns only once the survey view is shown, so callers can read its title, icons and
        // fields at once.
        assertTrue(driver.runUntil { session.findViewById<View>(R.id.view_feedback).isShown })
        return session
    }

    /**
     * createdFromResId is the resource id Robolectric recorded for each drawable, listed in yes,
     * neutral, no order.
     */
    private fun SessionActivity.icons() = listOf(R.id.icon_feedback_yes, R.id.icon_feedback_neutral, R.id.icon_feedback_no)
        .map { shadowOf(findViewById<ImageView>(it).drawable).createdFromResId }

    private fun SessionActivity.shown(id: Int) = findViewById<View>(id).isShown

    @Test
    fun aNewSurveyTakesARatingAndAMessageAndSendsThem() {
        val session = openKeynotesSurvey()
        assertEquals("How was Opening keynote?", session.findViewById<TextView>(R.id.text_feedback_title).text)
        assertEquals(listOf(R.drawable.ic_survey_yes, R.drawable.ic_survey_neutral, R.drawable.ic_survey_no), session.icons())
        assertEquals("Tell us more", session.findViewById<EditText>(R.id.input_feedback_message).hint)
        assertTrue(session.shown(R.id.input_feedback_message) && session.shown(R.id.button_send_feedback))
        // Earlier requests are dropped, so single() finds the one survey-save caused by sending.
        api.requests()

        session.findViewById<View>(R.id.icon_feedback_no).performClick()
        session.findViewById<EditText>(R.id.input_feedback_message).setText("Too long")
        session.findViewById<View>(R.id.button_send_feedback).performClick()

        assertTrue(driver.runUntil { !session.shown(R.id.button_send_feedback) })
        val sent = api.requests().single { api.endpoint(it) == "survey-save" }.requestUrl
        // The session id, rating and message all travel as query parameters of survey-save.
        assertEquals(listOf("s1", "no", "Too long"), listOf("sessionid", "rating", "feedback").map { sent.queryParameter(it) })
        // Only the chosen no icon switches to its selected drawable. The message field hides once
        // the feedback is sent.
        assertEquals(listOf(R.drawable.ic_survey_yes, R.drawable.ic_survey_neutral, R.drawable.ic_survey_no_selected), session.icons())
        assertFalse(session.shown(R.id.input_feedback_message))
    }

    @Test
    fun aSessionRatedBeforeShowsTheRatingGiven() {
        // The fixture's required empty answer becomes yes and its renderstate new becomes
        // completed, as if the session had been rated yes.
        api.responses["survey-render"] = FakeApi.json(api.fixture("survey-render")
            .replace(""""value": "", "required": true""", """"value": "yes", "required": true""")
            .replace(""""renderstate": "new"""", """"renderstate": "completed""""))

        val session = openKeynotesSurvey()

        assertEquals(listOf(R.drawable.ic_survey_yes_selected, R.drawable.ic_survey_neutral, R.drawable.ic_survey_no), session.icons())
        assertFalse(session.shown(R.id.input_feedback_message) || session.shown(R.id.button_send_feedback))
        // The no icon is no longer clickable, so the given rating cannot be changed.
        assertFalse(session.findViewById<View>(R.id.icon_feedback_no).isClickable)
    }
}
