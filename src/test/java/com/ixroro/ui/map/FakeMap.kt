/*
 * Builds a GoogleMap over a Mockito delegate whose answers are chosen by method name, so a test
 * can pass it to an activity's onMapReady and then inspect what the app did. addMarker wraps each
 * MarkerOptions in a Marker kept in markers, and moveCamera appends to cameraMoves. The listeners
 * and the info window adapter the app sets are stored, so Marker.tap, infoWindow and tapInfoWindow
 * can call them as a user's touch would. The init block installs delegates into
 * CameraUpdateFactory and BitmapDescriptorFactory, so camera updates carry their (target, zoom)
 * pair and icons carry their Bitmap. A FakeMap must therefore exist before the app calls those
 * factories.
 */
package com.ixroro.ui.map

import android.graphics.Bitmap
import android.view.View
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.zzab
import com.google.android.gms.maps.internal.zzar
import com.google.android.gms.maps.internal.zzh
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import org.mockito.Answers
import org.mockito.Mockito.mock

/**
 * A [GoogleMap] over a mocked delegate, as Play services would hand it to onMapReady: it records
 * the markers, camera moves and listeners the app asks of it, and plays a user's taps back.
 */
class FakeMap(zoom: Float = 11f) {
    /** A marker on the map: what the app asked for, and whether its info window is open. */
    inner class Marker(val options: MarkerOptions) {
        /**
         * Starts from the options, then follows the app's setVisible calls, which only change this
         * field and not the options.
         */
        var visible = options.isVisible
        var infoWindowShown = false
        val icon: Bitmap? get() = options.icon?.let { ObjectWrapper.unwrap(it.zzb()) as Bitmap }
        /**
         * Answers by method name. The getters read the options and the setters write back into
         * them, so options always hold the marker's current title, snippet and position. remove
         * drops this Marker from the map's markers list.
         */
        val delegate: zzt = mock(zzt::class.java) { call ->
            when (call.method.name) {
                "getPosition" -> options.position
                "getTitle" -> options.title
                "getSnippet" -> options.snippet
                "setTitle" -> { options.title(call.getArgument(0)); null }
                "setSnippet" -> { options.snippet(call.getArgument(0)); null }
                "setPosition" -> { options.position(call.getArgument(0)); null }
                "setVisible" -> { visible = call.getArgument(0); null }
                "isVisible" -> visible
                "showInfoWindow" -> { infoWindowShown = true; null }
                "hideInfoWindow" -> { infoWindowShown = false; null }
                "isInfoWindowShown" -> infoWindowShown
                "remove" -> { markers.remove(this); null }
                "getId" -> "m${System.identityHashCode(this)}"
                "zzj" -> if (call.arguments.size == 1) call.arguments[0] === call.mock else System.identityHashCode(this)
                else -> Answers.RETURNS_DEFAULTS.answer(call)
            }
        }

        /**
         * Passes this marker's delegate to the click listener the app registered and returns the
         * listener's result. Throws if the app set no listener.
         */
        fun tap(): Boolean = markerClicks!!.zza(delegate)

        /** The view the app's info window adapter gives, or null for the map's own window. */
        fun infoWindow(): View? = infoWindows!!.run { zzh(delegate) ?: zzi(delegate) }?.let { ObjectWrapper.unwrap(it) as View? }

        /**
         * Like tap, but calls the info window click listener, and throws if none was set.
         */
        fun tapInfoWindow() = infoWindowClicks!!.zze(delegate)
    }

    /**
     * Filled by addMarker in call order and shrunk by a marker's remove, so its size is the number
     * of markers currently on the map.
     */
    val markers = mutableListOf<Marker>()
    /** Each camera move as (target, zoom). */
    val cameraMoves = mutableListOf<Pair<LatLng, Float>>()
    /**
     * Set by the matching set calls on the map delegate and read by the Marker methods; null until
     * the app registers them.
     */
    private var markerClicks: zzar? = null
    private var infoWindows: zzh? = null
    private var infoWindowClicks: zzab? = null

    /**
     * Methods not listed fall back to RETURNS_MOCKS, so the app's other calls on the map get mock
     * objects instead of null.
     */
    private val delegate: IGoogleMapDelegate = mock(IGoogleMapDelegate::class.java) { call ->
        when (call.method.name) {
            "addMarker" -> Marker(call.getArgument(0)).also { markers += it }.delegate
            "moveCamera" -> { cameraMoves += ObjectWrapper.unwrap(call.getArgument(0)) as Pair<LatLng, Float>; null }
            "getCameraPosition" -> CameraPosition(cameraMoves.lastOrNull()?.first ?: LatLng(0.0, 0.0), cameraMoves.lastOrNull()?.second ?: zoom, 0f, 0f)
            "getProjection" -> projection
            "setOnMarkerClickListener" -> { markerClicks = call.getArgument(0); null }
            "setInfoWindowAdapter" -> { infoWindows = call.getArgument(0); null }
            "setOnInfoWindowClickListener" -> { infoWindowClicks = call.getArgument(0); null }
            else -> Answers.RETURNS_MOCKS.answer(call)
        }
    }

    private val projection: IProjectionDelegate = mock(IProjectionDelegate::class.java) { call ->
        when (call.method.name) {
            "getVisibleRegion" -> LatLng(-85.0, -180.0).let { sw -> LatLng(85.0, 179.9).let { ne ->
                VisibleRegion(sw, LatLng(sw.latitude, ne.longitude), LatLng(ne.latitude, sw.longitude), ne,
                    LatLngBounds(sw, ne)) } }
            else -> Answers.RETURNS_DEFAULTS.answer(call)
        }
    }

    /**
     * Wraps the delegate in the public GoogleMap class; this is the object tests pass to
     * onMapReady.
     */
    val map = GoogleMap(delegate)

    /**
     * Runs after the property initializers above. The factories are set through static calls, so
     * later factory calls in the process use the delegates of the most recently built FakeMap.
     */
    init {
        CameraUpdateFactory.zza(mock(ICameraUpdateFactoryDelegate::class.java) { call ->
            if (call.method.name == "newLatLngZoom") ObjectWrapper.wrap(Pair(call.getArgument<LatLng>(0), call.getArgument<Float>(1)))
            else Answers.RETURNS_MOCKS.answer(call)
        })
        // A call whose only argument is a Bitmap wraps that Bitmap, which Marker.icon unwraps
        // again; any other call wraps null.
        BitmapDescriptorFactory.zza(mock(zze::class.java) { call ->
            if (call.arguments.singleOrNull() is Bitmap) ObjectWrapper.wrap(call.arguments[0]) else ObjectWrapper.wrap(null)
        })
    }
}
