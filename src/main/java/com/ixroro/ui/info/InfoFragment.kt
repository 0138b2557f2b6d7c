/*
 * Renders the Info tab from InfoActivityViewModel. InfoData fills the title, location, HTML
 * message and optional banner, and decides which map and page buttons are visible. Throttled
 * button clicks go to the view model, which answers with events that this fragment turns into
 * starts of the map, venue map page or custom page screens. All subscriptions share one
 * CompositeDisposable, disposed in onDestroy. The toolbar becomes the support action bar when the
 * view is created and again whenever the fragment is unhidden.
 */
package com.ixroro.ui.info

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.models.map.MapType
import com.ixroro.ui.base.BaseFragment
import com.ixroro.ui.map.GoogleMapActivity
import com.ixroro.ui.map.VenueMapActivity
import com.ixroro.utils.extensions.fromHtml
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.info_fragment.*

class InfoFragment : BaseFragment() {
    @Inject lateinit var viewModel: InfoActivityViewModel

    private val disposables = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.Info

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.info_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        disposables + viewModel.observeInfoData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                text_event_title.text = data.title
                text_event_location.text = data.location
                // The message is HTML; LinkMovementMethod makes its links respond to taps.
                text_event_message.text = data.message.fromHtml()
                text_event_message.movementMethod = LinkMovementMethod.getInstance()
                // A blank banner URL hides the image and skips the Glide load entirely.
                image_banner.isVisible = data.bannerUrl.isNotBlank()
                if (data.bannerUrl.isNotBlank()) Glide.with(this).load(data.bannerUrl).into(image_banner)
                // Both map buttons follow one flag, while the venue map page and custom page
                // buttons each follow their own nullable field.
                button_session_map.isVisible = data.showMaps
                button_venue_map.isVisible = data.showMaps
                button_venue_map_page.isVisible = data.venueMapUrl != null
                button_custom_page.isVisible = data.customPage != null
                button_custom_page.text = data.customPage?.caption
            }
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress_container.isVisible = it }
        // The map type is passed to GoogleMapActivity as its enum name string.
        disposables + viewModel.observeShowMapEvents()
            .subscribe { type ->
                startActivity(Intent(requireContext(), GoogleMapActivity::class.java)
                    .putExtra(GoogleMapActivity.EXTRA_MAP_TYPE, type.name))
            }
        disposables + viewModel.observeShowVenueMapPageEvents()
            .subscribe { url ->
                startActivity(Intent(requireContext(), VenueMapActivity::class.java).putExtra(VenueMapActivity.EXTRA_URL, url))
            }
        // The custom page's caption becomes CustomPageActivity's title, and its content becomes
        // the HTML it loads.
        disposables + viewModel.observeShowCustomPageEvents()
            .subscribe { page ->
                startActivity(Intent(requireContext(), CustomPageActivity::class.java)
                    .putExtra(CustomPageActivity.EXTRA_TITLE, page.caption)
                    .putExtra(CustomPageActivity.EXTRA_HTML, page.content))
            }
        disposables + button_session_map.throttleClicks().subscribe { viewModel.onMapClicked(MapType.SESSIONS) }
        disposables + button_venue_map.throttleClicks().subscribe { viewModel.onMapClicked(MapType.VENUES) }
        disposables + button_venue_map_page.throttleClicks().subscribe { viewModel.onVenueMapPageClicked() }
        disposables + button_custom_page.throttleClicks().subscribe { viewModel.onCustomPageClicked() }
    }

    /**
     * When shown again through show/hide, this toolbar is made the support action bar again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) setUpToolbar()
    }

    // Disposing here ends all data, event and click subscriptions before the fragment is
    // destroyed.
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    // toolbar is a synthetic view reference, so this must run only while the view exists. The host
    // must be an AppCompatActivity, or the cast throws.
    private fun setUpToolbar() {
        toolbar.title = getString(R.string.title_info)
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
    }
}
