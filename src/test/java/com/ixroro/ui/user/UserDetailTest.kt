/*
 * Robolectric checks of the person detail screen reached through the Directory tab, for a speaker,
 * an attendee and an exhibitor. openPerson taps the category label and then the name, each tap
 * giving back the activity it started. The exhibitor check serves its own role-export-exhibitor
 * list and installs a browser before opening, so the profile link has an app to open.
 */
package com.ixroro.ui.user

import android.content.Intent
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.session.SessionResult
import com.ixroro.ui.info.installBrowser
import com.ixroro.openTab
import com.ixroro.ui.info.tapText
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.session.SessionActivity
import com.ixroro.ui.user.detail.UserDetailActivity
import com.ixroro.ui.user.list.UserListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserDetailTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    private fun openPerson(category: String, name: String): UserDetailActivity {
        val list = driver.tapText(driver.openTab(NavItem.Directory), category) as UserListActivity
        return driver.tapText(list, name) as UserDetailActivity
    }

    @Test
    fun aSpeakerShowsTheirDetailsAndTheirSessionsWhichOpen() {
        val detail = openPerson("speakers", "Ada Byron")

        assertTrue(driver.runUntil { driver.visibleTexts(detail).contains("Opening keynote") })
        val texts = driver.visibleTexts(detail)
        // The first three texts are initials, name and company. The absent Kotlin in depth shows
        // that only this person's sessions are listed, not the whole schedule.
        assertEquals(listOf("AB", "Ada Byron", "Analytical"), texts.take(3))
        assertFalse(texts.contains("Kotlin in depth"))

        val session = driver.tapText(detail, "Opening keynote") as SessionActivity
        // The tapped session reaches SessionActivity as a SessionResult extra carrying the
        // keynote's id, s1.
        assertEquals("s1", session.intent.getParcelableExtra<SessionResult>(SessionActivity.SESSION_RESULT)!!.id)
    }

    @Test
    fun anAttendeesSessionsAreTheirOwn() {
        // Opened from the attendees list, the same name must still lead to a sessions list with
        // the keynote.
        val detail = openPerson("attendees", "Ada Byron")

        assertTrue(driver.runUntil { driver.visibleTexts(detail).contains("Opening keynote") })
    }

    @Test
    fun anExhibitorShowsBoothAndPlaceAndItsLinksOpen() {
        api.responses["role-export-exhibitor"] = FakeApi.json("""{"result": [{"id": "x1", "username": "pixel", "name": "Pixel Forge",
            "role": "exhibitor", "company": "Pixel Forge", "booth": "A3", "location": "Hall 2", "url": "https://pixel.example.org/",
            "about": "<p>Design systems. <a href=\"https://pixel.example.org/work\">Portfolio</a></p>"}]}""")
        installBrowser()
        val detail = openPerson("exhibitors", "Pixel Forge")

        // The booth shows with a "Booth: " prefix, while location and url show as served.
        assertTrue(driver.runUntil { driver.visibleTexts(detail).containsAll(listOf("Booth: A3", "Hall 2", "https://pixel.example.org/")) })
        val about = detail.findViewById<TextView>(R.id.text_message)
        // The about HTML becomes spans: its one anchor yields exactly one URLSpan carrying the
        // href.
        assertEquals(listOf("https://pixel.example.org/work"),
            (about.text as Spanned).getSpans(0, about.text.length, URLSpan::class.java).map { it.url })
        // Without LinkMovementMethod the link would be drawn but a tap would not open it.
        assertTrue(about.movementMethod is LinkMovementMethod)

        // The url text starts a VIEW intent with the URL as its data; installBrowser above gives
        // that intent a handler.
        detail.findViewById<TextView>(R.id.text_url).performClick()
        val browse = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals("https://pixel.example.org/", browse.dataString)
    }
}
