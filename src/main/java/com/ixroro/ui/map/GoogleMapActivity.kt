/*
 * Shows venues or sessions as clustered markers on an embedded MapView. onCreate restores the map
 * view's saved state, requests the map and passes the map type from the intent to the view model.
 * Once onMapReady supplies the map, each map-data emission builds a cluster manager, adds one item
 * per feature, centres the camera, routes map listeners through the manager and replaces the
 * progress indicator with the map. Marker clicks report the chosen session to the view model, the
 * info window adapter reads it back, and info-window clicks lead to a session-screen event. Both
 * subscriptions share one CompositeDisposable, which is disposed in onDestroy.
 */
package com.ixroro.ui.map

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.TimeBuilder
import com.ixroro.models.event.EventStrings
import com.ixroro.models.map.GeoMap
import com.ixroro.models.map.MapType
import com.ixroro.models.session.SessionResult
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.schedule.ScheduleItem
import com.ixroro.ui.schedule.ScheduleItemData
import com.ixroro.ui.session.SessionActivity
import com.ixroro.utils.extensions.plus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.google_map_activity.*
import timber.log.Timber

class GoogleMapActivity : BaseDaggerActivity(), OnMapReadyCallback {

    companion object {
        /**
         * Intent extra holding the map type's name, which MapType.fromName turns back into a
         * MapType.
         */
        const val EXTRA_MAP_TYPE = "extra:map:type"
        /**
         * Key under which the MapView's own state is nested inside the activity's saved-state
         * bundle.
         */
        const val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"
    }

    /**
     * Assigned only in onMapReady, and map data is only observed after that, so the cluster and
     * camera code never reads it uninitialised.
     */
    private lateinit var googleMap: GoogleMap

    @Inject lateinit var timeBuilder: TimeBuilder

    @Inject lateinit var viewModel: GoogleMapViewModel

    private val disposables = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.google_map_activity)

        // Stays null on a first launch, so the map view starts with no saved state.
        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY)
        }

        mapview.onCreate(mapViewBundle)

        mapview.getMapAsync(this)
        // Unlike map data, session-screen events do not need the map, so they are observed right
        // away.
        observeShowSessionScreenEvents()
        viewModel.supplyMapType(MapType.fromName(intent.getStringExtra(EXTRA_MAP_TYPE)))
    }

    /**
     * Each lifecycle callback is forwarded to the MapView: after super on the way up (start,
     * resume) and before super on the way down (pause, stop, destroy).
     */
    override fun onStart() {
        super.onStart()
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
        // Disposing first stops emissions from reaching the map view or map while they are torn
        // down.
        disposables.dispose()
        mapview.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapview.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Reuses a nested bundle already stored under the key, or creates and attaches one, so the
        // map view writes into a bundle that outState holds.
        var mapViewBundle: Bundle? = outState.getBundle(MAPVIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle)
        }

        mapview.onSaveInstanceState(mapViewBundle)
    }

    /**
     * Without a map nothing can be shown, so a null map closes the activity.
     */
    override fun onMapReady(map: GoogleMap?) {
        if (map != null) {
            googleMap = map
            observeMapData()
        } else {
            finish()
        }
    }

    private fun observeMapData() {
        disposables + viewModel.observeMapData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                val manager = buildClusterManager(data)
                // Items are added inside buildClusterManager, and cluster() then renders them once
                // the camera and listeners are set.
                setUpGoogleMap(manager, data)
                manager.cluster()

                progress.visibility = View.GONE
                mapview.visibility = View.VISIBLE
            }
    }

    private fun observeShowSessionScreenEvents() {
        disposables + viewModel.observeShowSessionScreenEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { session ->
                val intent = Intent(this, SessionActivity::class.java)
                intent.putExtra(SessionActivity.SESSION_RESULT, session)
                launchActivity(SessionActivity::class.java, intent = intent)
            }
    }

    private fun buildClusterManager(data: GoogleMapViewModel.MapData): ClusterManager<VenueClusterItem> {
        val clusterManager: ClusterManager<VenueClusterItem> = ClusterManager(this, googleMap)
        clusterManager.renderer = CustomClusterRenderer(this, googleMap, clusterManager)

        // Tapping a cluster clears the selected session, and returning false leaves the click
        // unconsumed.
        clusterManager.setOnClusterClickListener {
            viewModel.handleClusterMarkerClicks(null)
            false
        }

        // Tapping a single item selects its session, which may be null for venue items, and
        // returning false leaves the click unconsumed.
        clusterManager.setOnClusterItemClickListener { item ->
            viewModel.handleClusterMarkerClicks(item.session)
            false
        }

        // Info-window taps are passed to the view model, which decides whether to open the session
        // screen.
        clusterManager.setOnClusterItemInfoWindowClickListener {
            viewModel.handleClusterInfoWindowClicks()
        }

        addClusters(clusterManager, data.geoMap, data.sessionsMap, data.mapType)

        return clusterManager
    }

    private fun setUpGoogleMap(clusterManager: ClusterManager<VenueClusterItem>, data: GoogleMapViewModel.MapData) {
        val geoMap = data.geoMap
        val center = LatLng(geoMap.center.latitude, geoMap.center.longitude)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, geoMap.defaultZoom))

        // The map's camera-idle, marker and info-window listeners are handed to the cluster
        // manager, so it reclusters on each camera stop and dispatches taps to the listeners set
        // in buildClusterManager.
        googleMap.setOnCameraIdleListener(clusterManager)
        googleMap.setOnMarkerClickListener(clusterManager)
        googleMap.setOnInfoWindowClickListener(clusterManager)
        googleMap.uiSettings.isZoomControlsEnabled = true

        // The cluster manager's marker manager takes over the map's info window adapter, so the
        // adapter goes on the collection of item markers.
        clusterManager.markerCollection.setInfoWindowAdapter(ScheduleInfoWindowAdapter(
            context = this,
            timeBuilder = timeBuilder,
            eventStrings = data.eventStrings,
            timeZoneId = data.timeZoneId,
            getSelectedSession = { viewModel.selectedSession }
        ))
    }

    private fun addClusters(
        clusterManager: ClusterManager<VenueClusterItem>,
        geoMap: GeoMap,
        sessionsMap: Map<String, SessionResult>,
        mapType: MapType
    ) {
        // Adds one cluster item per feature; the session is found by feature id and is null when
        // no session matches.
        geoMap.features.forEach { feature ->
            val latLng = LatLng(feature.coordinates.latitude, feature.coordinates.longitude)
            val session = sessionsMap[feature.id]

            when (mapType) {
                // Venue items carry no session, a fixed marker colour and the feature's name and
                // address.
                MapType.VENUES -> {
                    clusterManager.addItem(
                        VenueClusterItem(null, latLng, Color.parseColor("#fe7569"), feature.name, feature.address)
                    )
                }

                MapType.SESSIONS -> {
                    // A null, blank, "#000" or "#000000" string gives Color.BLACK; "#FF0000" is
                    // parsed to red; a string such as "red1" makes parseColor throw, which is
                    // logged and leaves the colour at 0.
                    val categoryColorHex = session?.colorString
                    // stays 0 when the color string can't be parsed
                    var categoryColorInt = 0
                    try {
                        if (categoryColorHex.isNullOrBlank() || categoryColorHex == "#000" || categoryColorHex == "#000000") {
                            categoryColorInt = Color.BLACK
                        } else {
                            categoryColorInt = Color.parseColor(categoryColorHex)
                        }
                    } catch (error: Exception) {
                        Timber.e(error, "Unable to parse $categoryColorHex into color")
                    }

                    clusterManager.addItem(
                        VenueClusterItem(session, latLng, categoryColorInt)
                    )
                }
            }
        }
    }

    /**
     * Draws the whole info window from one session row that is inflated once and rebound each time
     * a window opens. It binds the session selected in the view model, not anything read from the
     * marker. When no session is selected it returns null, and because getInfoContents also
     * returns null, the map falls back to its default window.
     */
    private class ScheduleInfoWindowAdapter(
        context: Context,
        private val timeBuilder: TimeBuilder,
        private val eventStrings: EventStrings,
        private val timeZoneId: String,
        private val getSelectedSession: () -> SessionResult?
    ) : GoogleMap.InfoWindowAdapter {

        /**
         * Inflated without a parent, since the map, not a view hierarchy, displays the returned
         * view.
         */
        private val contentView: View = LayoutInflater.from(context).inflate(R.layout.session_row, null)

        override fun getInfoWindow(marker: Marker?): View? {
            val selectedSession = getSelectedSession()
            return if (selectedSession != null) {
                val view = ScheduleItem(rootView = contentView)
                view.bindData(
                    ScheduleItemData.ScheduleData(
                        session = selectedSession,
                        eventStrings = eventStrings,
                        displayTime = timeBuilder.buildDisplayTimeForTimeRange(selectedSession.startTime, selectedSession.endTime, timeZoneId, TimeBuilder.Format.HOUR_MINUTE),
                        isMap = true
                    )
                )
                // The same view instance is returned for every marker, freshly bound to the
                // current selection.
                contentView
            } else {
                null
            }
        }

        override fun getInfoContents(marker: Marker?): View? {
            return null
        }
    }
}
