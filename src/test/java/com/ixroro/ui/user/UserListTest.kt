/*
 * Robolectric checks of the directory's person lists: attendee order, search, a recycled row's
 * avatar, and sponsors under level headers. Each check serves its own role-export list, then opens
 * the Directory tab and a category. rows() reads only the row views the RecyclerView has attached,
 * not every adapter item. shown() flattens those rows to text, so both reflect what is laid out.
 */
package com.ixroro.ui.user

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.user.Person
import com.ixroro.openTab
import com.ixroro.ui.info.tap
import com.ixroro.ui.info.tapText
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.user.detail.UserDetailActivity
import com.ixroro.ui.user.list.UserListActivity
import com.ixroro.ui.user.list.UserListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class UserListTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    private fun UserListActivity.rows(): List<View> =
        findViewById<RecyclerView>(R.id.list_user_type).let { list -> List(list.childCount) { list.getChildAt(it) } }

    /** Each row as its header, or as its initials (when shown), name and details. */
    private fun UserListActivity.shown(): List<String> = rows().map { row ->
        row.findViewById<TextView>(R.id.text_sponsor_header)?.text?.toString()
            ?: listOf(R.id.text_initials, R.id.text_name, R.id.text_details).map { row.findViewById<TextView>(it) }
                .filter { it.isShown }.joinToString(" ") { it.text }
    }

    /**
     * Native graphics, so Bitmap.compress writes real PNG bytes for the avatar.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun attendeesAreListedByLastNameAndTheSearchNarrowsThemToOneWhoOpens() {
        // An 8 by 8 PNG written straight into the response buffer.
        val avatar = Buffer().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }
        // The avatar arrives 1500 ms late, leaving time to rebind its row before it comes.
        api.responses["-img-grace.png"] = MockResponse().setBody(avatar).setBodyDelay(1500, TimeUnit.MILLISECONDS)
        // Three attendees in the order grace, ada, sam; only grace has an avatar, and sam has
        // privacy_mode true.
        api.responses["role-export-goer"] = FakeApi.json("""{"result": [
            {"id": "p2", "username": "grace", "name": "Grace Hopper", "first_name": "Grace", "last_name": "Hopper", "role": "goer",
             "position": "Engineer", "company": "Navy", "avatar": "${api.base}/img/grace.png"},
            {"id": "p1", "username": "ada", "name": "Ada Byron", "first_name": "Ada", "last_name": "Byron", "role": "goer", "company": "Analytical"},
            {"id": "p3", "username": "sam", "name": "Sam Okafor", "first_name": "Sam", "last_name": "Okafor", "role": "goer", "privacy_mode": true}]}""")
        val list = driver.tapText(driver.openTab(NavItem.Directory), "attendees") as UserListActivity

        // Two rows, not three: the privacy_mode entry is left out.
        assertTrue(driver.runUntil { list.rows().size == 2 })
        // Sorted by last name, so the response's second entry comes first. The row with an avatar
        // URL shows no initials, and its details join position and company with a comma.
        assertEquals(listOf("AB Ada Byron Analytical", "Grace Hopper Engineer, Navy"), list.shown())
        // Grace's row, scrolled off and reused for Ada before Grace's avatar came, keeps none of it.
        val listView = list.findViewById<RecyclerView>(R.id.list_user_type)
        // Position 1 is the avatar row; binding its holder to position 0 mimics recycling while
        // the image is still on its way.
        val reused = listView.findViewHolderForAdapterPosition(1)!!
        (listView.adapter as UserListAdapter).bindViewHolder(reused, 0)
        // 2500 outlasts the 1500 ms delay, so the late image has arrived. The rebound row must
        // still have no drawable, since position 0 has no avatar.
        driver.runUntil(2500) { false }
        assertEquals(null, reused.itemView.findViewById<ImageView>(R.id.image_avatar).drawable)

        // "hop" matches a single last name, leaving one row, which opens the detail screen with
        // that Person.
        list.findViewById<EditText>(R.id.search_input).setText("hop")
        assertTrue(driver.runUntil { list.rows().size == 1 })
        val detail = driver.tap(list.rows()[0]) as UserDetailActivity
        assertEquals("Grace Hopper", detail.intent.getParcelableExtra<Person>(UserDetailActivity.USER)!!.name)
    }

    @Test
    fun sponsorsComeUnderTheHeadersOfTheirLevels() {
        // Levels 9, 2 and 1 in that order; only aspen has an avatar.
        api.responses["role-export-sponsor"] = FakeApi.json("""{"result": [
            {"id": "s3", "username": "cobalt", "name": "Cobalt", "role": "sponsor", "level": "9"},
            {"id": "s2", "username": "birch", "name": "Birch", "role": "sponsor", "level": "2"},
            {"id": "s1", "username": "aspen", "name": "Aspen", "role": "sponsor", "level": "1", "avatar": "${api.base}/img/aspen.png"}]}""")
        val list = driver.tapText(driver.openTab(NavItem.Directory), "sponsors") as UserListActivity

        // Six rows: three headers and three sponsors.
        assertTrue(driver.runUntil { list.rows().size == 6 })
        // Headers follow level 1 then 2, and level 9 falls under Other sponsors. Single-word names
        // give one initial, and the avatar hides Aspen's initial.
        assertEquals(listOf("Level 1", "Aspen", "Level 2", "B Birch", "Other sponsors", "C Cobalt"), list.shown())
    }
}
