/*
 * Shows the venue map as a web page under a toolbar, where both the back arrow and the home item
 * call onBackPressed. The page URL comes from the EXTRA_URL intent extra. Only when that extra is
 * present is the photo view hidden and the web view shown and loaded; otherwise the layout keeps
 * its default visibility.
 */
package com.ixroro.ui.map

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.ui.base.BaseDaggerActivity
import kotlinx.android.synthetic.main.venue_map_activity.*

class VenueMapActivity : BaseDaggerActivity() {
    override val analyticsScreen: Screens
        get() = Screens.VenueMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.venue_map_activity)

        setUpToolbar()

        setUpWebView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home (up) item acts as back, and any other item goes to the default handling.
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setUpToolbar() {
        toolbar.setTitle(R.string.title_venue_map)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setTitle(R.string.title_venue_map)
        // Making the toolbar the action bar routes its home item through onOptionsItemSelected.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setUpWebView() {
        // Overview mode with a wide viewport first fits the page to the screen width, and the
        // built-in zoom controls let the user zoom in.
        web_view.settings.loadWithOverviewMode = true
        web_view.settings.useWideViewPort = true
        web_view.settings.builtInZoomControls = true

        if (intent.hasExtra(EXTRA_URL)) {
            photo_view.visibility = View.GONE

            web_view.visibility = View.VISIBLE
            web_view.loadUrl(intent.getStringExtra(EXTRA_URL))
        }
    }

    companion object {
        const val EXTRA_URL = "extra:url"
    }
}
