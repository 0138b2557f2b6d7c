/*
 * Shows a custom page's HTML in a WebView. One extra becomes the screen title and the other the
 * page content, and a missing extra becomes an empty string. The up arrow simply finishes the
 * activity.
 */
package com.ixroro.ui.info

import android.os.Bundle
import android.webkit.WebView
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.web.BaseWebViewClient

/**
 * The event's custom page: "extra:title" is its caption, "extra:html" its content.
 */
class CustomPageActivity : BaseDaggerActivity() {

    override val analyticsScreen: Screens = Screens.CustomPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_page_activity)
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<WebView>(R.id.webview).apply {
            webViewClient = BaseWebViewClient()
            // With a null base URL the page gets about:blank as its base, so relative links in the
            // HTML have nothing to resolve against.
            loadDataWithBaseURL(null, intent.getStringExtra(EXTRA_HTML) ?: "", "text/html", "UTF-8", null)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_TITLE = "extra:title"
        const val EXTRA_HTML = "extra:html"
    }
}
