/*
 * Checks the links on the authentication screen, which is reached from the My Account tab while
 * logged out. The support button and both links in the terms text must each open WebViewActivity
 * under the right toolbar title and load the address kept in the app's string resources.
 * openedPage follows to the next activity, reads its title and the last URL its web view shadow
 * loaded, then goes back so the next link starts from the same screen.
 */
package com.ixroro.ui.account

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ixroro.AppDriver
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.auth.AuthenticationActivity
import com.ixroro.openTab
import com.ixroro.ui.auth.press
import com.ixroro.ui.navigation.NavItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val api = FakeApi()
    private val driver = AppDriver()

    @After
    fun tearDown() = api.shutdown()

    /** The page the app opened next: its toolbar title and the address its web view loads. */
    private fun openedPage(): Pair<String, String?> {
        val page = driver.followNext() as WebViewActivity
        // also runs driver.back() only after the loaded URL has been read, so both values come
        // from the page before it closes.
        return page.findViewById<Toolbar>(R.id.toolbar_web).title.toString() to
            shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl.also { driver.back() }
    }

    @Test
    fun supportAndTheTermsTextsLinksOpenTheirPagesUnderTheirTitles() {
        driver.openTab(NavItem.MyAccount)
        val auth = driver.followNext() as AuthenticationActivity

        driver.press(auth, R.id.button_support_link)
        assertEquals("Support" to auth.getString(R.string.url_support), openedPage())
        // The terms text is read only after pressing sign-up.
        driver.press(auth, R.id.button_sign_up)
        val terms = auth.findViewById<TextView>(R.id.button_terms_of_service)
        // The test expects getSpans to return the terms link first and the privacy link second.
        val links = (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }

        links[0].onClick(terms)
        assertEquals("Terms of Service" to auth.getString(R.string.url_terms), openedPage())
        links[1].onClick(terms)
        assertEquals("Privacy Policy" to auth.getString(R.string.url_privacy), openedPage())
    }
}
