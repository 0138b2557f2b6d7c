/*
 * Robolectric tests of EventSearchActivity. Typing sends a site-search query once at least four
 * letters are in the field, and the screen shows the matches. A match opens either the event's
 * schedule or its log-in. searches() extracts the query of every recorded site-search request, so
 * the tests check both how many searches went out and their text. The last test delays the answer
 * to show that a reply arriving after the query became too short is not displayed.
 */
package com.ixroro.ui.event

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.models.event.EventSearchItem
import com.ixroro.fixture
import com.ixroro.rows
import com.ixroro.ui.auth.type
import com.ixroro.ui.event.login.EventLoginActivity
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.ui.home.HomeActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventSearchTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** The search screen, as the app opens it when no event is loaded. */
    private fun openSearch() =
        driver.start(Intent(RuntimeEnvironment.getApplication(), EventSearchActivity::class.java)) as EventSearchActivity

    /**
     * Only site-search requests count. The query parameter of each is returned in request order.
     */
    private fun searches() = api.requests().filter { api.endpoint(it) == "site-search" }.map { it.requestUrl.queryParameter("query") }

    @Test
    fun typingAnEventsNameFindsItAndAnOpenOneOpensItsSchedule() {
        api.responses["site-search"] = FakeApi.json(api.fixture("site-search").replace("\"passwall\": true", "\"passwall\": false"))
        val search = openSearch()
        assertTrue(driver.visibleTexts(search).contains("Type at least 4 letters of the event name to search."))

        // Three letters are below the four-letter minimum, so even after waiting no search has
        // gone out.
        search.type(R.id.search_input, "Mob")
        driver.runUntil(1000) { false }
        assertEquals(emptyList<String>(), searches())
        search.type(R.id.search_input, "Mobile")
        // single() requires exactly one event in the list.
        val row = driver.rows(search, R.id.list_events).single()

        // The full query went out once, and the short one never did.
        assertEquals(listOf("Mobile"), searches())
        val texts = driver.visibleTexts(search)
        assertTrue(texts.containsAll(listOf("Mobile Dev Days", "Can't find your event?")))
        assertFalse(texts.contains("Type at least 4 letters of the event name to search."))
        row.performClick()
        val home = driver.followNext() as HomeActivity
        assertTrue(driver.runUntil { driver.visibleTexts(home).contains("Opening keynote") })
    }

    @Test
    fun aProtectedEventOpensItsLogIn() {
        val search = openSearch()
        search.type(R.id.search_input, "Mobile")

        driver.rows(search, R.id.list_events).single().performClick()

        val login = driver.followNext() as EventLoginActivity
        val item = login.intent.getParcelableExtra<EventSearchItem>(EventLoginActivity.EXTRA_SEARCH_ITEM)!!
        // The parcelled search item carries the event's base URL under conf1.
        assertEquals("${api.base}/conf1", item.baseUrl)
        assertTrue(driver.visibleTexts(login).contains("Mobile Dev Days"))
    }

    @Test
    fun aSearchThatFindsNothingSaysSoAndAShortQueryBringsBackTheHint() {
        // The server answers with an empty result list, so any query finds nothing.
        api.responses["site-search"] = FakeApi.json("""{"result": []}""")
        val search = openSearch()
        val notFound = search.findViewById<View>(R.id.text_event_not_found)

        search.type(R.id.search_input, "Nowhere")
        assertTrue(driver.runUntil { notFound.isShown })
        // Cutting the query to two letters must hide the not-found note and bring the hint back.
        search.type(R.id.search_input, "No")

        assertTrue(driver.runUntil { !notFound.isShown })
        assertTrue(driver.visibleTexts(search).contains("Type at least 4 letters of the event name to search."))
    }

    @Test
    fun anAnswerThatComesAfterTheQueryWasShortenedIsDropped() {
        // The body arrives 1500 ms late, so the reply lands after the query has been cut to three
        // letters.
        api.responses["site-search"] = FakeApi.json(api.fixture("site-search")).setBodyDelay(1500, TimeUnit.MILLISECONDS)
        val search = openSearch()

        search.type(R.id.search_input, "Mobile")
        // The pause lets the Mobile search go out before the query is shortened.
        driver.runUntil(600) { false }
        search.type(R.id.search_input, "Mob")
        driver.runUntil(3000) { false }

        // The single Mobile request was made and answered, yet the list stays empty and the
        // not-found note hidden, because the query is now too short.
        assertEquals(listOf("Mobile"), searches())
        assertEquals(0, search.findViewById<RecyclerView>(R.id.list_events).adapter!!.itemCount)
        assertFalse(search.findViewById<View>(R.id.text_event_not_found).isShown)
    }
}
