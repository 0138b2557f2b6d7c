/*
 * Robolectric checks of the session details screen: what it shows for the keynote, where tapping a
 * person and the map link leads, and when attendees are hidden. FakeApi responses are edited
 * before the screen opens, since the screen reads session-export and site-sync while it loads.
 * openKeynote returns once the roles container has children, the point at which the speaker and
 * attendee lists are in place for visibleTexts to read.
 */
package com.ixroro.ui.session

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.user.Person
import com.ixroro.ui.map.MapActivity
import com.ixroro.fixture
import com.ixroro.ui.schedule.openHome
import com.ixroro.ui.schedule.row
import com.ixroro.ui.user.detail.UserDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SessionDetailsTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    private fun openKeynote(): SessionActivity {
        driver.openHome().row("Opening keynote").performClick()
        val session = driver.followNext() as SessionActivity
        driver.runUntil { session.findViewById<ViewGroup>(R.id.container_roles).childCount > 0 }
        return session
    }

    @Test
    fun theDetailsShowTheSessionAndItsPeopleAndOpenAPersonAndTheMap() {
        // Adds a second speaker with customorder 1 after the fixture's one with customorder 2,
        // plus an address and a media URL on the fake server. The expected texts list the
        // customorder 1 speaker (ZZ) first, so speakers follow customorder, not response order.
        api.responses["session-export"] = FakeApi.json(api.fixture("session-export").replace(
            """"speakers": [{"id": "p1", "username": "ada", "name": "Ada Byron", "role": "speaker", "customorder": "2"}],""",
            """"speakers": [{"id": "p1", "username": "ada", "name": "Ada Byron", "role": "speaker", "customorder": "2"},
                {"id": "p3", "username": "zoe", "name": "Zoe Zuse", "role": "speaker", "customorder": "1"}],
                "address": "Main St 1", "media_url": "${api.base}/img/keynote.png","""))

        val session = openKeynote()

        // Texts in screen order. The address and Show on map appear only because of the added
        // address, and each person row reads as initials followed by name.
        assertEquals(listOf("Opening keynote", "Talk", "Thursday December 18, 2025", "10:00AM-11:00AM", "Hall A", "Main St 1",
            "Show on map", "free", "Add to My Sched", "Welcome", "Track: Mobile", "How was Opening keynote?", "Send Feedback",
            "Speakers", "ZZ", "Zoe Zuse", "AB", "Ada Byron", "Attendees", "AB", "Ada Byron", "Session"),
            driver.visibleTexts(session))
        // The media_url added above is what makes the image view show.
        assertEquals(View.VISIBLE, session.findViewById<View>(R.id.image_media).visibility)

        (session.findViewById<ViewGroup>(R.id.container_roles).getChildAt(1) as RecyclerView).getChildAt(0).performClick()
        // The click just made hit the first row of roles container child 1, the speakers list.
        // That row is the customorder 1 speaker, passed on as a Person extra.
        val person = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserDetailActivity::class.java.name, person.component!!.className)
        assertEquals("Zoe Zuse", person.getParcelableExtra<Person>("extra:user")!!.name)

        session.findViewById<View>(R.id.text_show_map).performClick()
        assertTrue(driver.runUntil { driver.hasStartedActivity() })
        val map = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        // The map screen gets the room as title, the address, and latitude and longitude as
        // doubles; 0.0 is only the fallback for a missing extra.
        assertEquals(listOf("Hall A", "Main St 1", 52.52, 13.40), listOf(map.getStringExtra(MapActivity.EXTRA_TITLE),
            map.getStringExtra(MapActivity.EXTRA_ADDRESS), map.getDoubleExtra(MapActivity.EXTRA_LATITUDE, 0.0),
            map.getDoubleExtra(MapActivity.EXTRA_LONGITUDE, 0.0)))
    }

    @Test
    fun attendeesAreListedOnlyWhenTheEventsPrivacyAllows() {
        // Turns the site's attendees flag from false to true. With it true, the Speakers section
        // stays and Attendees disappears.
        api.responses["site-sync"] = FakeApi.json(api.fixture("site-sync").replace(""""attendees": false""", """"attendees": true"""))

        val session = openKeynote()

        assertTrue(driver.visibleTexts(session).contains("Speakers"))
        assertFalse(driver.visibleTexts(session).contains("Attendees"))
    }
}
