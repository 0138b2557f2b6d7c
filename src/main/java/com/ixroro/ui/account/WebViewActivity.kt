/*
 * Shows a web page in a WebView under a toolbar whose back arrow closes the screen. onCreate sets
 * the layout, reads the URL, HTML and title extras into fields, then configures the toolbar and
 * the WebView from that layout. A URL is loaded when present, otherwise inline HTML; with neither,
 * the activity finishes at once.
 */
package com.ixroro.ui.account

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.web.BaseWebViewClient

class WebViewActivity : BaseDaggerActivity() {

    private lateinit var title: String
    private lateinit var url: String
    private lateinit var html: String

    override val analyticsScreen: Screens = Screens.WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity)
        // Must run before both setup calls, which read the lateinit fields; reading them earlier
        // would throw UninitializedPropertyAccessException.
        extractIntentData()
        setUpToolbar()
        setUpClient()
    }

    private fun extractIntentData() {
        // Absent extras become empty strings, so the blank checks in setUpClient decide which
        // source, if any, is shown.
        url = intent.getStringExtra(EXTRA_URL) ?: ""
        html = intent.getStringExtra(EXTRA_HTML) ?: ""
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
    }

    private fun setUpToolbar() {
        findViewById<Toolbar>(R.id.toolbar_web).apply {
            // The label is needed because inside apply a bare title would mean the Toolbar's own
            // property.
            this.title = this@WebViewActivity.title
            setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            setNavigationOnClickListener { finish() }
        }
    }

    private fun setUpClient() {
        val view = findViewById<WebView>(R.id.webview)
        view.apply {
            webViewClient = BaseWebViewClient()
            settings.apply {
                loadsImagesAutomatically = true
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = true
            }
        }
        // Prefer the URL, fall back to inline HTML, otherwise there is nothing to show
        when {
            url.isNotBlank() -> {
                view.loadUrl(url)
            }
            html.isNotBlank() -> {
                view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
            else -> finish()
        }
    }

    companion object {
        const val EXTRA_URL = "extra:url"
        const val EXTRA_HTML = "extra:html"
        const val EXTRA_TITLE = "extra:title"
    }
}
