package com.ixroro.web

import android.webkit.WebViewClient

/**
 * With a client set, links open in the app's WebView rather than in the browser.
 */
open class BaseWebViewClient : WebViewClient()
