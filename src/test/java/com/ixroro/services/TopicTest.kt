/*
 * Follows the app's topic subscriptions through Robolectric's log. The launcher import subscribes
 * to the conf1 announcement topic; picking a second event through the search screen must then
 * unsubscribe from it and subscribe to conf2's. The fake API is primed with a one-event search
 * result, a conf2 sync built from the shared fixture with its custom page turned off, and a 404
 * for the custom page, so the switch must go through without one. The analytics log is also
 * checked for the search and the pick.
 */
package com.ixroro.services

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TopicTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /**
     * Messages logged under the FirebaseMessaging tag, in logging order; the assertions compare
     * them as one whole list.
     */
    private fun topics() = ShadowLog.getLogsForTag("FirebaseMessaging").map { it.msg }

    @Test
    fun importingAnEventSubscribesToItsTopicAndSwitchingEventsLeavesTheOldOne() {
        // Topic names are built from host, port and event path, so the expected strings use the
        // live server port.
        val conf = "localhost:${api.server.port}"
        driver.start(driver.launcherIntent())
        driver.followNext() as HomeActivity
        assertEquals(listOf("subscribed to event_announcement_$conf/conf1"), topics())

        api.responses["site-search"] = FakeApi.json("""{"result": [{"id": "e2", "base": "${api.base}/conf2",
            "title": "Summit", "group": "current", "privacy": {}}]}""")
        // Like most events, the second one has no custom page, and asking for it gives 404.
        api.responses["site-sync"] = FakeApi.json(javaClass.getResource("/api/site-sync.json")!!.readText()
            .replace("{{base}}/conf1", "{{base}}/conf2").replace("{{base}}", api.base)
            .replace(""""custom_page_enabled": true""", """"custom_page_enabled": false"""))
        api.responses["site-custompage"] = FakeApi.json("""{"message": "This event has no custom page."}""", 404)
        // The way AuthenticationActivity's "change events" opens the search.
        val search = driver.start(Intent(RuntimeEnvironment.getApplication(), EventSearchActivity::class.java))
        // No submit action is sent; the list must fill from the typed text alone.
        search.findViewById<EditText>(R.id.search_input).setText("Summit")
        val list = search.findViewById<RecyclerView>(R.id.list_events)
        // Scans only the rows the RecyclerView has laid out, so it returns null until the search
        // reply is bound.
        fun summit() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_title)?.text == "Summit" }
        assertTrue(driver.runUntil { summit() != null })
        // Clicking the row picks the event, after which the app must import it and open home.
        summit()!!.performClick()

        assertTrue(driver.followNext() is HomeActivity)
        // Order matters: leaving conf1 must come before joining conf2.
        assertEquals(listOf("subscribed to event_announcement_$conf/conf1", "unsubscribed from event_announcement_$conf/conf1",
            "subscribed to event_announcement_$conf/conf2"), topics())
        // The search and the pick are recorded too, the pick with the event it was made from.
        val analytics = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // analytics.toString() as the message prints the whole log on failure; containsAll lets
        // other events appear as well.
        assertTrue(analytics.toString(), analytics.containsAll(listOf(
            "event view_search_results {item_category=search, number_of_results=1, search_term=Summit}",
            "event select_event_search_results {index=0, item_category=interaction, item_variant=$conf/conf1, number_of_results=1, search_term=Summit}")))
    }
}
