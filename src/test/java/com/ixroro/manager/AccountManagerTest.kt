/*
 * Checks the account manager against a fake HTTP API through a CoreGraph built for each test. A
 * log-in must store the token, e-mail and user in prefs and send the token on later requests. A
 * privacy update and a log-out must change the kept user. A failed or unreachable call must
 * surface as a RetrofitException carrying the status, the server's message or an IOException
 * cause. Unreadable stored JSON must make the first observed values fail instead of never
 * arriving. tearDown shuts the fake API down after each test.
 */
package com.ixroro.manager

import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.RxRule
import com.ixroro.form
import com.ixroro.network.error.RetrofitException
import com.ixroro.network.getNetworkDisplayErrorMessageForCodes
import com.ixroro.persistence.PrefManager
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    @get:Rule
    val rx = RxRule()
    private val api = FakeApi()
    private val core = CoreGraph()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun loggingInKeepsTokenAndUserAndSendsTheTokenOnLaterRequests() {
        // Saving the event base first gives the user request somewhere to go; the log-in request
        // is still expected on /api/auth/token/get, with no conf1 prefix.
        core.urlProvider.saveBaseUrlForCurrentEvent("${api.base}/conf1")

        core.accountManager.logIn("grace@example.org", "hopper123").blockingAwait()
        // fetchUser gets an empty first argument and the stored token; toSingleDefault passes the
        // fetched user on once setCurrentUser completes, so user is what the manager now holds.
        val user = core.profileRepository.fetchUser("", core.accountManager.getAccountToken())
            .flatMap { core.accountManager.setCurrentUser(it).toSingleDefault(it) }.blockingGet()

        assertTrue(core.accountManager.isLoggedIn())
        assertEquals("token-grace", core.prefs.accountToken)
        assertEquals("grace@example.org", core.prefs.email)
        assertEquals("grace", core.prefs.loggedInUser.blockingGet().readValueSafe().username)
        assertEquals(user, core.accountManager.userAccount)
        // Destructuring takes the first two recorded requests in order: the log-in, then the user
        // fetch, which must carry the token both as term and as user_token.
        val (login, userGet) = api.requests()
        assertEquals("/api/auth/token/get", login.requestUrl.encodedPath())
        assertEquals("token-grace", userGet.requestUrl.queryParameter("term"))
        assertEquals("token-grace", userGet.requestUrl.queryParameter("user_token"))
    }

    @Test
    fun privacyOnHidesTheUserAndLogOutClearsThem() {
        core.prefs.accountToken = "token-grace"
        core.urlProvider.saveBaseUrlForCurrentEvent("${api.base}/conf1")
        val grace = core.profileRepository.fetchUser("", "token-grace").blockingGet()
        // The user is kept with privacy off, so the update below has something to flip.
        core.accountManager.setCurrentUser(grace.copy(private = false)).blockingAwait()
        // Called only to drop the set-up requests, so that single() below sees nothing but the
        // privacy update.
        api.requests()
        // Canned reply for the update; the form must then carry privacy as "1" and
        // userAccount.private must read true.
        api.responses["user-mod"] = FakeApi.json("""{"result": {"username": "grace", "privacy_mode": true}}""")

        core.accountManager.updatePrivacy(true).blockingAwait()

        assertEquals("1", api.requests().single().form()["privacy"])
        assertTrue(core.accountManager.userAccount!!.private)
        // logOut calls the revoke endpoint, so it needs a canned success before it runs.
        api.responses["auth-token-revoke"] = FakeApi.json("""{"result": {"status": "revoked"}}""")
        core.accountManager.logOut().blockingAwait()
        assertFalse(core.accountManager.isLoggedIn())
        assertEquals(null, core.accountManager.userAccount)
        assertFalse(core.prefs.loggedInUser.blockingGet().hasValue())
    }

    @Test
    fun aFailedCallCarriesTheServersMessage() {
        api.responses["auth-token-get"] = FakeApi.json("""{"message": "Wrong username or password."}""", 401)

        // logIn is a Completable, so blockingGet returns the error it ended with, or null on
        // success; the cast then fails the test if the log-in succeeds.
        val error = core.accountManager.logIn("grace@example.org", "wrong").blockingGet() as RetrofitException

        assertEquals(401, error.code)
        assertEquals("Wrong username or password.", error.errorResponse?.message)
        // The server's text is used only when the status is among the listed codes: 401 is listed,
        // so the message shows; with only 503 listed the fallback "Failed" comes back.
        assertEquals("Wrong username or password.", error.getNetworkDisplayErrorMessageForCodes(listOf(401), "Failed"))
        assertEquals("Failed", error.getNetworkDisplayErrorMessageForCodes(listOf(503), "Failed"))
        assertFalse(core.accountManager.isLoggedIn())
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // With the server down there is no HTTP status at all: code is -1, the cause is the
        // IOException and no error body is parsed.
        api.server.shutdown()

        val error = core.accountManager.logIn("grace@example.org", "hopper123").blockingGet() as RetrofitException

        assertEquals(-1, error.code)
        assertTrue(error.cause is java.io.IOException)
        assertEquals(null, error.errorResponse)
    }

    @Test
    fun storedDataThatCannotBeReadFailsTheFirstValuesInsteadOfLeavingThemWaiting() {
        // A lone "{" is invalid JSON for both the config key and the logged-in user key; commit
        // writes it synchronously.
        core.context.getSharedPreferences(PrefManager.PREFS_FILENAME, 0).edit()
            .putString(PrefManager.Keys.CONFIG.name, "{").putString(PrefManager.Keys.LOGGED_IN_USER.name, "{").commit()

        // A second CoreGraph reads the stored values the way a restarted app would.
        val restarted = CoreGraph()

        // test() subscribes, and the first value must arrive as an IOException error.
        restarted.appConfigManager.observeInitialConfigValue().test().assertError(IOException::class.java)
        restarted.accountManager.observeInitialValue().test().assertError(IOException::class.java)
    }
}
