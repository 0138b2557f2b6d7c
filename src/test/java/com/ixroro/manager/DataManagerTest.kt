/*
 * Runs one full initial import of an event from the fake API and checks what lands in prefs:
 * config, base URL, strings, filters, sessions, the user's sessions, roles, users, the custom page
 * and both maps. The sync and geomap fixtures are edited before the graph is built, so the import
 * must still succeed with those fields missing.
 */
package com.ixroro.manager

import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.RxRule
import com.ixroro.fixture
import com.ixroro.models.map.MapType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataManagerTest {
    @get:Rule
    val rx = RxRule()
    private val api = FakeApi()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun importingAnEventKeepsItsConfigSessionsPeopleAndAssets() {
        // A filter option without its count, and a map whose centre is left empty.
        api.responses["site-sync"] = FakeApi.json(api.fixture("site-sync").replace(""", "nums": "2"""", ""))
        // String.replace empties every coordinate pair that is followed by "tz"; the venues map is
        // still expected to report latitude 52.52.
        api.responses["site-geomap"] = FakeApi.json(api.fixture("site-geomap").replace("[13.40, 52.52], \"tz\"", "[], \"tz\""))
        val core = CoreGraph()

        // blockingGet waits for the whole import, so every read from prefs below sees its result.
        core.dataManager.startInitialDataImport("${api.base}/conf1").blockingGet()

        val prefs = core.prefs
        val config = prefs.config.blockingGet().readValueSafe()
        assertEquals("Mobile Dev Days", config.title)
        // The conf id is the base URL without its scheme: localhost, the live server port, then
        // /conf1.
        assertEquals("localhost:${api.server.port}/conf1", config.confId)
        assertEquals("${api.base}/conf1", core.urlProvider.baseUrlForCurrentEvent)
        assertEquals("Presenters", config.strings.mapString("speaker"))
        // With the count removed from the fixture, the option's num must come back as 0.
        assertEquals(0, config.filters.single().options.single().num)
        val sessions = prefs.sessions.blockingGet()
        assertEquals(setOf("s1", "s2"), sessions.keys)
        // Each session takes its type's colour, and the user's sessions are marked attending.
        assertEquals("#3366CC", sessions.getValue("s1").colorString)
        assertTrue(sessions.getValue("s2").status.isAttending())
        assertEquals(1766048400000L, sessions.getValue("s1").startTime)
        // Only s2 is among the user's own sessions, the same session that is marked attending.
        assertEquals(setOf("s2"), prefs.mySessions.blockingGet().keys)
        assertEquals(setOf("speaker", "goer"), prefs.roleMap.blockingGet().keys)
        assertEquals(setOf("ada", "grace"), prefs.userMap.blockingGet().keys)
        assertEquals(true, prefs.userMap.blockingGet().getValue("grace").optIns.emailNotifications)
        assertEquals("About", prefs.customPage.blockingGet().readValueSafe().caption)
        assertEquals("Berlin", prefs.getMap(MapType.SESSIONS).blockingGet().readValueSafe().location)
        // A delta of 0.0 demands the exact latitude.
        assertEquals(52.52, prefs.getMap(MapType.VENUES).blockingGet().readValueSafe().center.latitude, 0.0)
    }
}
