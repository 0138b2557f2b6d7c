/*
 * Robolectric tests of FilterActivity, opened from Home's filter button. The tests read its date
 * and venue spinners and its type and custom-field toggle lists. They change a choice, close the
 * filter with apply, cancel or reset, and check which session titles Home's schedule then shows.
 * titles() keeps only three known session titles in schedule order, so other schedule text never
 * affects the comparisons. Each opening waits for the venue spinner's adapter, and close waits
 * until the filter is destroyed, so steps never overlap.
 */
package com.ixroro.ui.filter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.auth.press
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.schedule.ScheduleTab
import com.ixroro.fixture
import com.ixroro.ui.schedule.openHome
import com.ixroro.ui.schedule.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class FilterTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    private fun HomeActivity.openFilter(): FilterActivity {
        findViewById<View>(R.id.button_filter).performClick()
        val filter = driver.followNext() as FilterActivity
        // entries needs a spinner adapter, and the venue spinner has one only after the filter has
        // loaded its values.
        driver.runUntil { filter.findViewById<Spinner>(R.id.spinner_venue).adapter != null }
        return filter
    }

    /**
     * Lists the adapter's items by position, with the leading All entry included.
     */
    private fun FilterActivity.entries(spinnerId: Int) = findViewById<Spinner>(spinnerId).adapter.let { adapter ->
        List(adapter.count) { adapter.getItem(it) }
    }

    private fun FilterActivity.choose(spinnerId: Int, entry: String) {
        findViewById<Spinner>(spinnerId).setSelection(entries(spinnerId).indexOf(entry))
        // Lets queued work run briefly after the selection before the test goes on.
        driver.runUntil(300) { false }
    }

    private fun FilterActivity.toggles(listId: Int): List<View> = findViewById<RecyclerView>(listId).let { list ->
        List(list.childCount) { list.getChildAt(it) }
    }

    /**
     * Returns only once the filter is destroyed, so Home is back in front for the next check.
     */
    private fun close(filter: FilterActivity, buttonId: Int) {
        driver.press(filter, buttonId)
        assertTrue(driver.runUntil { filter.isDestroyed })
    }

    /**
     * Keeps only the three known session titles, in the order the schedule shows them.
     */
    private fun HomeActivity.titles() = texts(ScheduleTab.SCHEDULE).filter { it in listOf("Opening keynote", "Kotlin in depth", "Surprise talk") }

    @Test
    fun theFilterShowsTheEventsValuesAndTheSavedFilterAndItsChoiceIsApplied() {
        val home = driver.openHome()
        var filter = home.openFilter()
        // The date spinner has All Dates first, then each event date in order.
        assertEquals(listOf("All Dates", "2025-12-18", "2025-12-19"), filter.entries(R.id.spinner_date))
        assertEquals(listOf("All Venues", "Hall A"), filter.entries(R.id.spinner_venue))
        val types = filter.toggles(R.id.recycler_view_type_filter)
        assertEquals(listOf("Untyped", "Talk"), types.map { it.findViewById<TextView>(R.id.name).text })
        // The Talk row's avatar background is the colour #3366CC.
        assertEquals(Color.parseColor("#3366CC"), (types[1].findViewById<View>(R.id.avatar).background as ColorDrawable).color)
        assertEquals(listOf("Track"), filter.toggles(R.id.recycler_view_custom_filter).map { it.findViewById<TextView>(R.id.name).text })
        // Every type and custom-field toggle starts switched on.
        assertTrue((types + filter.toggles(R.id.recycler_view_custom_filter)).all { it.findViewById<Switch>(R.id.toggle).isChecked })

        // Choosing 2025-12-19 and applying leaves only the session on that day.
        filter.choose(R.id.spinner_date, "2025-12-19")
        close(filter, R.id.button_apply)
        assertTrue(driver.runUntil { home.titles() == listOf("Kotlin in depth") })

        filter = home.openFilter()
        // Reopening the filter shows the saved date choice.
        assertTrue(driver.runUntil { filter.findViewById<Spinner>(R.id.spinner_date).selectedItem == "2025-12-19" })
        filter.choose(R.id.spinner_date, "All Dates")
        // Cancel discards the change back to All Dates, so Home keeps the earlier filter.
        close(filter, R.id.button_cancel)
        assertEquals(listOf("Kotlin in depth"), home.titles())

        // Reset clears the filter, and both original sessions come back in their order.
        close(home.openFilter(), R.id.button_reset)
        assertTrue(driver.runUntil { home.titles() == listOf("Opening keynote", "Kotlin in depth") })
    }

    @Test
    fun choosingTbaOrTurningACustomFieldOffKeepsOnlyTheirSessions() {
        // Appends session s3 before the array's closing newline and "]}", with an empty
        // start_date_group. The schedule is then expected to show TBA.
        api.responses["session-export"] = FakeApi.json(api.fixture("session-export")
            .replace("\n]}", """, {"id": "s3", "event_type": ["Talk"], "event_type_sort": 1, "name": "Surprise talk", "venue": "Hall A",
                "start_date_group": ""}]}"""))
        val home = driver.openHome()
        assertTrue(home.texts(ScheduleTab.SCHEDULE).containsAll(listOf("TBA", "Surprise talk")))

        var filter = home.openFilter()
        // TBA is listed right after All Dates and ahead of the dates.
        assertEquals(listOf("All Dates", "TBA", "2025-12-18", "2025-12-19"), filter.entries(R.id.spinner_date))
        filter.choose(R.id.spinner_date, "TBA")
        close(filter, R.id.button_apply)
        assertTrue(driver.runUntil { home.titles() == listOf("Surprise talk") })

        filter = home.openFilter()
        filter.choose(R.id.spinner_date, "All Dates")
        // With All Dates chosen again and the only custom toggle switched off, Opening keynote
        // drops out while the other two sessions remain.
        filter.toggles(R.id.recycler_view_custom_filter).single().findViewById<View>(R.id.toggle).performClick()
        close(filter, R.id.button_apply)
        assertTrue(driver.runUntil { home.titles() == listOf("Surprise talk", "Kotlin in depth") })
    }
}
