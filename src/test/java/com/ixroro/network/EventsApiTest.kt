/*
 * Checks the events repository and the passwall log-in against the fake API. A search must hit a
 * global path with the query and a client tag, and must parse privacy, thumbnails and locale. The
 * event list must split into current and past events and be stored in prefs. A passwall log-in
 * must go to the address it is given, while the config fetch that follows goes to the saved event
 * base and carries the passwall token.
 */
package com.ixroro.network

import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.RxRule
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsApiTest {
    @get:Rule
    val rx = RxRule()
    private val api = FakeApi()
    private val core = CoreGraph()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun searchFindsEventsOnTheGlobalHost() {
        // Even with an event base saved, the search path is expected with no conf1 prefix.
        core.urlProvider.saveBaseUrlForCurrentEvent("${api.base}/conf1")

        val events = core.eventsRepository.searchEvents("dev").blockingGet()

        assertEquals(listOf("Mobile Dev Days"), events.map { it.title })
        assertTrue(events.single().privacy.requiresPasswall)
        // Thumbnail addresses come back absolute, on the fake server's base.
        assertEquals("${api.base}/img/e1.png", events.single().thumbnails.single().url)
        assertEquals(Locale.US, events.single().locale)
        val request = api.requests().single()
        assertEquals("/api/site/search", request.requestUrl.encodedPath())
        assertEquals("dev", request.requestUrl.queryParameter("query"))
        assertEquals("attendee-android", request.requestUrl.queryParameter("client"))
    }

    @Test
    fun theEventListSplitsCurrentAndPastEventsAndIsKept() {
        // No event base is saved in this test; the list is fetched by the "devdays" key alone.
        val list = core.eventsRepository.fetchEventsList("devdays").blockingGet()

        assertEquals(listOf("e1"), list.current.map { it.id })
        assertEquals(listOf("e0"), list.past.map { it.id })
        assertEquals("${api.base}/conf1", list.current.single().baseUrl)
        // The stored list must equal the returned one, so a later read from prefs matches what the
        // caller got.
        assertEquals(list, core.prefs.eventList.blockingGet().readValueSafe())
    }

    @Test
    fun eventRequestsGoToTheEventsHostAndAPasswallLogInToTheGivenOne() {
        core.urlProvider.saveBaseUrlForCurrentEvent("${api.base}/conf1")

        // The conf2 address ends in a slash, yet the passwall path below has only one slash after
        // conf2.
        core.accountManager.logInWithPasswall("${api.base}/conf2/", "letmein").blockingAwait()
        core.eventsRepository.fetchEventConfig().blockingGet()

        val (passwall, sync) = api.requests()
        assertEquals("/conf2/api/v2.0/auth/passwall/get", passwall.requestUrl.encodedPath())
        assertEquals("/conf1/api/v2.0/site/sync", sync.requestUrl.encodedPath())
        assertEquals("passwall-conf2", sync.requestUrl.queryParameter("passwall_token"))
        // The passwall log-in must leave currentBaseUrl on the saved conf1 event.
        assertEquals("${api.base}/conf1", core.urlProvider.currentBaseUrl)
    }
}
