package com.ixroro.ui.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.ixroro.models.session.SessionResult

data class VenueClusterItem(val session: SessionResult?, private val latLng: LatLng, val color: Int) : ClusterItem {
    override fun getPosition() = latLng

    /**
     * Title and snippet are always null; session may be null too.
     */
    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null
}
