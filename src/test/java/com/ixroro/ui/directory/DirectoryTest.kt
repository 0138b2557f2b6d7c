/*
 * Robolectric tests of the Directory tab, each driven by an edited copy of the site-sync config
 * fixture. The tests open the tab and check the category rows and their labels, the sponsor banner
 * and its link, and which categories are left out. config first turns the fixture's single speaker
 * label into speakers and attendees labels. It then applies the test's own text change before
 * FakeApi serves the result.
 */
package com.ixroro.ui.directory

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.user.UserType
import com.ixroro.fixture
import com.ixroro.ui.info.installBrowser
import com.ixroro.openTab
import com.ixroro.rows
import com.ixroro.ui.info.tap
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.user.list.UserListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DirectoryTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** The event's config with its labels for the directory, and [change] made to it. */
    private fun config(change: (String) -> String = { it }) = FakeApi.json(change(api.fixture("site-sync")
        .replace("\"speaker\": \"Presenters\"", "\"speakers\": \"Presenters\", \"attendees\": \"Attendees\"")))

    /**
     * Reads each row's item_name text, keeping row order.
     */
    private fun labels(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.item_name).text.toString() }

    @Test
    fun theDirectoryShowsTheEventsCategoriesUnderItsLabelsAndOneOpensItsPeople() {
        api.responses["site-sync"] = config()
        val home = driver.openTab(NavItem.Directory)

        val rows = driver.rows(home, R.id.list_directory_items)
        assertEquals(listOf("Presenters", "Attendees"), labels(rows))

        val list = driver.tap(rows[0]) as UserListActivity
        // The first row, labelled Presenters, is expected to open the user list for
        // UserType.Speaker.
        assertEquals(UserType.Speaker, list.intent.getParcelableExtra<UserType>(UserListActivity.EXTRA_USER_TYPE))
    }

    @Test
    fun theSponsorBannerOpensTheSponsorsPageInTheBrowser() {
        // The banner keys are inserted just before the existing "banner": key, which keeps the
        // JSON valid without parsing it. The image URL points at api.base.
        api.responses["site-sync"] = config { it.replace("\"banner\":",
            "\"sponsor_banner\": \"${api.base}/img/sponsors.png\", \"sponsor_url\": \"https://sponsors.example.org/\", \"banner\":") }
        installBrowser()
        val home = driver.openTab(NavItem.Directory)

        assertTrue(driver.runUntil { home.findViewById<View>(R.id.image_banner)?.isShown == true })
        home.findViewById<View>(R.id.image_banner).performClick()

        // Robolectric records started activities on the application's shadow. The banner click is
        // expected to have started a view intent for the sponsor_url value.
        val browse = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals("https://sponsors.example.org/", browse.dataString)
    }

    @Test
    fun hiddenAttendeesAndRolesTheAppDoesNotKnowStayOut() {
        // hide_dir_attendees is added beside the existing hide_dir_volunteers flag, so the
        // Attendees row must disappear.
        api.responses["site-sync"] = config { it.replace("\"hide_dir_volunteers\": true", "\"hide_dir_volunteers\": true, \"hide_dir_attendees\": true") }
        // The artist role answer holds one person whose role is staff, and no row may appear for
        // that role.
        api.responses["role-export-artist"] = FakeApi.json("""{"result": [{"id": "p9", "username": "finn", "name": "Finn", "role": "staff"}]}""")
        val home = driver.openTab(NavItem.Directory)

        assertEquals(listOf("Presenters"), labels(driver.rows(home, R.id.list_directory_items)))
    }
}
