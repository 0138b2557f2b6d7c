/*
 * Drives Home's Schedule tab through AppDriver, FakeApi answers and the shared schedule steps. It
 * covers the banner and day-grouped rows, speaker order and seat labels, search across both tabs,
 * the log-in prompt for My Sched, and the jump-to-now button. Shown texts come only from laid-out
 * views, so tests that read whole lists use a tall screen, and tests that wait on loading poll
 * with runUntil. One test changes the JVM's default time zone and restores it before it returns.
 */
package com.ixroro.ui.schedule

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.onABusyPhone
import com.ixroro.ui.auth.AuthenticationActivity
import com.ixroro.ui.home.HomeActivity
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScheduleTabTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /**
     * The h800dp qualifier makes the screen tall enough for every row to be laid out, since texts
     * reads only the RecyclerView's current child views.
     */
    @Test
    @Config(qualifiers = "h800dp")
    fun theScheduleTabShowsTheBannerThenTheSessionsByDay() {
        val home = driver.openHome()

        // Child 0 of the list is the banner row, placed ahead of the first day header.
        assertEquals(View.VISIBLE, home.list(ScheduleTab.SCHEDULE).getChildAt(0).findViewById<View>(R.id.banner).visibility)
        // Each day header is followed by its sessions' time, title, room, type, seat status and
        // speakers, with line breaks inside a row turned into spaces.
        assertEquals(listOf("Thursday December 18, 2025", "10:00AM 11:00AM", "Opening keynote", "Hall A", "Talk", "free",
            "speakers: Ada Byron", "Friday December 19, 2025", "11:00AM 12:00PM", "Kotlin in depth", "Hall A", "Talk"),
            home.texts(ScheduleTab.SCHEDULE))
        val row = home.row("Opening keynote")
        // The row's content background is filled with the colour of the session's type.
        assertEquals(Color.parseColor("#3366CC"), (row.findViewById<View>(R.id.view_content_background).background as ColorDrawable).color)
        // No one is logged in, so no row shows the attending check.
        assertEquals(View.GONE, row.findViewById<View>(R.id.icon_attending_check).visibility)
    }

    @Test
    fun rowsListSpeakersInTheirOrderAndKeepNoSeatLabelFromAnotherSession() {
        // The speakers arrive out of order, so customorder 1 must print before 2. The second
        // session is free with 0 seats.
        api.responses["session-export"] = FakeApi.json("""{"result": [
            {"id": "s1", "name": "Full talk", "start": 1766048400, "end": 1766052000, "start_date_group": "2025-12-18",
             "seats_status": "full", "speakers": [{"id": "p1", "name": "Ada Byron", "customorder": "2"},
                                                 {"id": "p3", "name": "Zoe Zuse", "customorder": "1"}]},
            {"id": "s2", "name": "Open talk", "start": 1766052000, "end": 1766055600, "start_date_group": "2025-12-18",
             "seats_status": "free", "seats": 0}]}""")
        val home = driver.openHome()
        assertEquals("speakers: Zoe Zuse, Ada Byron", home.row("Full talk").findViewById<TextView>(R.id.text_speakers).text)
        // A session whose seats_status is full shows the Full label.
        assertEquals("Full", home.row("Full talk").findViewById<TextView>(R.id.text_capacity_status).text)

        // The search leaves only the open session, whose row may reuse the view that showed Full.
        // Its seat label must be hidden, not left over from before.
        home.search("open")

        assertTrue(driver.runUntil { home.texts(ScheduleTab.SCHEDULE).contains("Open talk") && !home.texts(ScheduleTab.SCHEDULE).contains("Full talk") })
        assertEquals(View.GONE, home.row("Open talk").findViewById<View>(R.id.text_capacity_status).visibility)
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun searchFiltersBothTabsByNameAndClearingShowsAllAgain() {
        // The stored token makes Home load My Sched, whose answer holds the Kotlin session.
        api.keepGraceLoggedIn()
        val home = driver.openHome()

        home.search("keynote")
        assertTrue(driver.runUntil { !home.texts(ScheduleTab.SCHEDULE).contains("Kotlin in depth") })
        assertTrue(home.texts(ScheduleTab.SCHEDULE).contains("Opening keynote"))
        home.chooseTab(ScheduleTab.MY_SCHED)
        // The search filters My Sched too; its only session doesn't match, so the empty message
        // shows.
        assertTrue(driver.runUntil { home.texts(ScheduleTab.MY_SCHED) == listOf("Your schedule is empty. Add sessions to see them here.") })
        // This search is typed while My Sched is showing, yet it must still filter the Schedule
        // tab shown next.
        home.search("zzz")
        home.chooseTab(ScheduleTab.SCHEDULE)
        assertTrue(driver.runUntil { home.texts(ScheduleTab.SCHEDULE) == listOf("No sessions match your search or filters.") })

        home.search("")

        assertTrue(driver.runUntil { home.texts(ScheduleTab.SCHEDULE).containsAll(listOf("Opening keynote", "Kotlin in depth")) })
        home.chooseTab(ScheduleTab.MY_SCHED)
        assertTrue(driver.runUntil { home.texts(ScheduleTab.MY_SCHED).contains("Kotlin in depth") })
        // With a user logged in, the session in My Sched shows the attending check.
        assertEquals(View.VISIBLE, home.row("Kotlin in depth", ScheduleTab.MY_SCHED).findViewById<View>(R.id.icon_attending_check).visibility)
    }

    @Test
    fun loggedOutChoosingMySchedAsksToLogInAlsoBeforeTheListsHaveLoaded() {
        driver.start(driver.launcherIntent())
        // Waits until the launcher activity has asked to start Home, so that followNext has
        // something to start.
        driver.runUntil { driver.hasStartedActivity() }
        // The phone is busy: the lists that Home starts loading come only once the test lets them.
        val listsLoad = CountDownLatch(1)
        // onABusyPhone holds back the lists Home starts loading until the latch opens, so the tab
        // is chosen before either list exists.
        val home = onABusyPhone(until = listsLoad) { driver.followNext() as HomeActivity }

        home.chooseTab(ScheduleTab.MY_SCHED)

        // countDown runs in also, after runUntil returns either way, so the held loading is
        // released even if this check fails. The 2000 limit bounds the wait.
        assertTrue(driver.runUntil(2000) { driver.hasStartedActivity() }.also { listsLoad.countDown() })
        // The started activity must be the log-in screen, read from Robolectric's queue of started
        // intents.
        assertEquals(AuthenticationActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun jumpToNowScrollsToTheFirstSessionNotEndedOnTheEventsLastDay() {
        // The phone's clock runs in another zone than the event's (Europe/Berlin).
        val zone = TimeZone.getDefault()
        // Restored in finally, so later tests in the same JVM keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // Session times in the answers are epoch seconds.
            val now = System.currentTimeMillis() / 1000
            // Each session's day group is its start date in the event's zone, regardless of the
            // JVM's zone.
            fun session(id: String, start: Long, end: Long) = """{"id": "$id", "name": "$id", "start": $start, "end": $end,
                "start_date_group": "${java.time.Instant.ofEpochSecond(start).atZone(java.time.ZoneId.of("Europe/Berlin")).toLocalDate()}"}"""
            // Ended finished 30 minutes ago (now - 1800). Next starts in 60 seconds, and four more
            // start at 120 seconds, after it. Jump to now should therefore bring Next to the top.
            api.responses["session-export"] = FakeApi.json("""{"result": [${listOf(
                session("Ended", now - 5400, now - 1800), session("Next", now + 60, now + 7200),
                session("Later 1", now + 120, now + 7200), session("Later 2", now + 120, now + 7200),
                session("Later 3", now + 120, now + 7200), session("Later 4", now + 120, now + 7200)).joinToString()}]}""")
            val home = driver.openHome()
            val list = home.list(ScheduleTab.SCHEDULE)

            home.findViewById<View>(R.id.button_jump_to_now).performClick()

            assertTrue(driver.runUntil {
                // Each poll advances the main looper by 100 ms, so scroll steps posted with a
                // delay get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Reads the title in the first visible row; the chain gives null while that
                // position has no view holder yet.
                val top = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                list.findViewHolderForAdapterPosition(top)?.itemView?.findViewById<TextView>(R.id.text_title)?.text == "Next"
            })
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
