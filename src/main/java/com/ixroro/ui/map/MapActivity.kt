/*
 * Shows one place on a Google map. Its title, address and coordinates come from intent extras, and
 * a single marker with its info window open is centred at zoom 12. The activity forwards each
 * lifecycle call to the embedded MapView and keeps the MapView's saved state in a nested bundle.
 * The map is usable only after getMapAsync calls onMapReady, so the progress view stays up until
 * then.
 */
package com.ixroro.ui.map

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.ui.base.BaseDaggerActivity
import kotlinx.android.synthetic.main.google_map_activity.*

class MapActivity : BaseDaggerActivity(), OnMapReadyCallback {
    override val analyticsScreen: Screens
        get() = Screens.Map

    private lateinit var googleMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.google_map_activity)

        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY)
        }
        // MapView needs onCreate before getMapAsync and before any later lifecycle forward; a null
        // bundle on a fresh start gives it fresh state.
        mapview.onCreate(mapViewBundle)

        mapview.getMapAsync(this)
    }

    override fun onStart() {
        super.onStart()

        // Start and resume are forwarded after super, while pause, stop and destroy go before
        // super, so the map view runs only inside the activity's own active span.
        mapview.onStart()
    }

    override fun onResume() {
        super.onResume()

        mapview.onResume()
    }

    override fun onPause() {
        mapview.onPause()

        super.onPause()
    }

    override fun onStop() {
        mapview.onStop()

        super.onStop()
    }

    override fun onDestroy() {
        mapview.onDestroy()

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        mapview.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The existing nested bundle is reused or a new one is attached, so MapView writes its
        // state under the key that onCreate reads back.
        var mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle)
        }

        mapview.onSaveInstanceState(mapViewBundle)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        googleMap.uiSettings.isZoomControlsEnabled = true

        val title = intent.getStringExtra(EXTRA_TITLE)
        val address = intent.getStringExtra(EXTRA_ADDRESS)
        // A missing coordinate reads as 0.0, so an intent without coordinates puts the marker at
        // latitude 0, longitude 0.
        val lat = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0)
        val lng = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0)

        val latlng = LatLng(lat, lng)

        // showInfoWindow opens the title and address at once instead of waiting for a tap.
        googleMap.addMarker(MarkerOptions()
                .position(latlng)
                .title(title)
                .snippet(address)
        ).showInfoWindow()

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12.0f))

        // The map is swapped in only after the marker and camera are set.
        progress.visibility = View.GONE

        mapview.visibility = View.VISIBLE
    }

    companion object {
        const val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"

        const val EXTRA_TITLE = "extra:title"
        const val EXTRA_ADDRESS = "extra:address"
        const val EXTRA_LATITUDE = "extra:latitude"
        const val EXTRA_LONGITUDE = "extra:longitude"
    }
}
