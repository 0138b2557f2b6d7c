package com.ixroro.ui.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.ixroro.models.session.SessionResult

data class VenueClusterItem(val session: SessionResult?, private val latLng: LatLng, val color: Int,
                            private val title: String? = null, private val snippet: String? = null) : ClusterItem {
    override fun getPosition() = latLng

    /**
     * A venue's name and address, shown in the map's own info window; null for sessions, whose
     * window is the session row.
     */
    override fun getTitle(): String? = title

    override fun getSnippet(): String? = snippet
}
