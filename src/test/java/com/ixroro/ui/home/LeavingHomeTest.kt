/*
 * Robolectric tests of Home's lifecycle as other screens open over it and as the activity is
 * recreated. The first test opens the filter and then a session whose speaker has an avatar. It
 * checks that Home drops to CREATED behind each screen and returns to RESUMED when that screen
 * closes. The second test opens the Info tab, recreates Home, and checks that only the Info
 * fragment is visible and the bottom bar still selects Info.
 */
package com.ixroro.ui.home

import android.view.View
import android.widget.Spinner
import androidx.lifecycle.Lifecycle
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.fixture
import com.ixroro.openTab
import com.ixroro.ui.auth.press
import com.ixroro.ui.filter.FilterActivity
import com.ixroro.ui.info.InfoFragment
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.schedule.openHome
import com.ixroro.ui.schedule.row
import com.ixroro.ui.session.SessionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeavingHomeTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun homeStopsBehindTheFilterAndASessionWithAnAvatarAndShowsAgainAfterEach() {
        // Adds an avatar URL on api.base to the speaker, so the session screen shows an image
        // instead of initials.
        api.responses["session-export"] = FakeApi.json(api.fixture("session-export")
            .replace(""""role": "speaker",""", """"role": "speaker", "avatar": "${api.base}/img/ada.png","""))
        val home = driver.openHome()

        home.findViewById<View>(R.id.button_filter).performClick()
        val filter = driver.followNext() as FilterActivity
        driver.runUntil { filter.findViewById<Spinner>(R.id.spinner_venue).adapter != null }
        // CREATED means Home has been stopped, not merely paused, while the filter covers it.
        assertEquals(Lifecycle.State.CREATED, home.lifecycle.currentState)
        driver.press(filter, R.id.button_apply)
        assertTrue(driver.runUntil { filter.isDestroyed && home.lifecycle.currentState == Lifecycle.State.RESUMED })

        home.row("Opening keynote").performClick()
        val session = driver.followNext() as SessionActivity
        // The speaker's row loads the avatar through Glide, which adds its fragment to the screen.
        assertTrue(driver.runUntil { session.findViewById<View>(R.id.image_avatar)?.isShown == true })
        // The initials view is gone once the avatar is shown.
        assertEquals(View.GONE, session.findViewById<View>(R.id.text_initials).visibility)
        assertEquals(Lifecycle.State.CREATED, home.lifecycle.currentState)
        driver.back()
        // After back, the session must already be destroyed and Home resumed, with no wait in
        // between.
        assertTrue(session.isDestroyed)
        assertEquals(Lifecycle.State.RESUMED, home.lifecycle.currentState)
    }

    @Test
    fun turningThePhoneKeepsTheChosenTabAndShowsItAlone() {
        val home = driver.openTab(NavItem.Info)
        driver.runUntil { home.supportFragmentManager.fragments.any { it is InfoFragment && it.isVisible } }

        // recreate returns the new Home instance, and the fragments restored on it are what the
        // checks below inspect.
        val turned = driver.recreate() as HomeActivity
        driver.runUntil(1000) { false }

        // Only the Info fragment is visible, so any restored fragments of other tabs stay hidden.
        assertEquals(listOf(InfoFragment::class.java), turned.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        assertEquals(NavItem.Info.index, turned.findViewById<AHBottomNavigation>(R.id.navigation_bottom).currentItem)
    }
}
