/*
 * Runs the whole app under Robolectric against FakeApi and checks what reaches the analytics,
 * performance and crash logs. It covers screen events with the conf id, the config and session
 * traces, the last API request recorded on a failure, and the hashed user id and role that login
 * sets and logout blanks. Each test moves through screens with AppDriver. Each check is wrapped in
 * runUntil because the app's background work finishes after the taps that start it.
 */
package com.ixroro.analytics

import android.view.View
import android.widget.EditText
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.network.error.RetrofitException
import com.ixroro.ui.auth.AuthenticationActivity
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.navigation.NavItem
import com.ixroro.utils.Crypto
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val api = FakeApi()
    private val driver = AppDriver()
    /**
     * This is the conf id expected on every event after Splash: the fake server's host and port
     * followed by the path conf1.
     */
    private val conf = "localhost:${api.server.port}/conf1"

    /**
     * Clears the API URL system property and stops the server after each test.
     */
    @After
    fun tearDown() = api.shutdown()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun screensSendTheirEventWithTheConfIdTracesStartAndStopAndErrorsReachTheCrashLog() {
        // A 500 on the announcement list is the failure that the crash log checks below look for.
        api.responses["announcement-list"] = FakeApi.json("""{"message": "Down"}""", 500)
        driver.start(driver.launcherIntent())
        val home = driver.followNext() as HomeActivity
        home.findViewById<AHBottomNavigation>(R.id.navigation_bottom).setCurrentItem(NavItem.Notification.index)

        // Waits for the Notifications event, from the last screen opened, before the log is read
        // once for the earlier events.
        assertTrue(driver.runUntil { "event view_item {item_category=screen, item_name=Notifications, item_variant=$conf}" in logs("FirebaseAnalytics") })
        val analytics = logs("FirebaseAnalytics")
        // Splash runs before any event is there, so it has no conf id.
        assertTrue(analytics.containsAll(listOf("event view_item {item_category=screen, item_name=Splash}",
            "user property confID: $conf", "event view_item {item_category=screen, item_name=Schedule, item_variant=$conf}")))
        val traces = logs("FirebasePerformance")
        // Passing the trace list as the message shows the whole log when the check fails.
        assertTrue(traces.toString(), "trace GetConfig started {}" in traces && traces.any { it.startsWith("trace GetConfig stopped after ") })
        assertTrue(traces.any { it.startsWith("trace GetSessions stopped after ") })
        assertTrue(driver.runUntil { ShadowLog.getLogsForTag("Crashlytics").any { it.throwable is RetrofitException } })
        // The recorded request has the host without the port, then the conf path and
        // api/v2.0/announcement/list.
        assertTrue(logs("Crashlytics").contains("key Last api request = localhost/conf1/api/v2.0/announcement/list"))
    }

    @Test
    fun loggingInSetsTheHashedUserIdAndRoleAndLoggingOutClearsThem() {
        // Logout's token revoke gets an empty result here rather than FakeApi's 404 for a missing
        // fixture.
        api.responses["auth-token-revoke"] = FakeApi.json("""{"result": {}}""")
        driver.start(driver.launcherIntent())
        val home = driver.followNext() as HomeActivity
        home.findViewById<AHBottomNavigation>(R.id.navigation_bottom).setCurrentItem(NavItem.MyAccount.index)
        val auth = driver.followNext() as AuthenticationActivity
        auth.findViewById<View>(R.id.button_login).performClick()
        auth.findViewById<EditText>(R.id.input_login_email).setText("grace@example.org")
        auth.findViewById<EditText>(R.id.input_login_password).setText("hopper123")
        auth.findViewById<View>(R.id.button_login_action).performClick()

        // The expected id is Crypto.sha256 of grace, so the check fails if the raw name is sent.
        assertTrue(driver.runUntil { "user id: ${Crypto.sha256("grace")}" in logs("FirebaseAnalytics") })
        assertTrue("user property role: goer" in logs("FirebaseAnalytics"))

        val account = driver.followNext() as HomeActivity
        assertTrue(driver.runUntil { account.findViewById<View>(R.id.button_log_out)?.isShown == true })
        account.findViewById<View>(R.id.button_log_out).performClick()

        // Only entries logged after the role was set count here, so the blank user id and role
        // must come from logging out.
        assertTrue(driver.runUntil {
            logs("FirebaseAnalytics").let { it.drop(it.indexOf("user property role: goer")).containsAll(listOf("user id: ", "user property role: ")) }
        })
    }
}
