package com.ixroro.ui.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.ixroro.utils.extensions.dpToPx

/**
 * Draws each single item as a dot in the item's own colour (the session category colour, or the
 * venue colour). A hue-tinted default marker would turn black and near-reds all into the same red,
 * so the dot is drawn with the exact colour instead. Clusters keep the default look.
 */
class CustomClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<VenueClusterItem>
) : DefaultClusterRenderer<VenueClusterItem>(context, map, clusterManager) {

    private val diameter = MARKER_SIZE_DP.dpToPx(context.resources).toInt()
    private val outlineWidth = OUTLINE_WIDTH_DP.dpToPx(context.resources)

    /**
     * Many items share a category colour, so each colour's icon is drawn once.
     */
    private val icons = mutableMapOf<Int, BitmapDescriptor>()

    override fun onBeforeClusterItemRendered(item: VenueClusterItem, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        markerOptions
            .icon(icons.getOrPut(item.color) { buildIcon(item.color) })
            .anchor(0.5f, 0.5f)
    }

    private fun buildIcon(color: Int): BitmapDescriptor {
        val bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val center = diameter / 2f
        val radius = center - outlineWidth / 2f

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // An unparseable colour arrives as 0 (transparent); it is drawn opaque so the dot shows.
        paint.style = Paint.Style.FILL
        paint.color = if (color == 0) Color.BLACK else color
        canvas.drawCircle(center, center, radius, paint)

        // The white ring keeps dark dots visible on dark map areas.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outlineWidth
        paint.color = Color.WHITE
        canvas.drawCircle(center, center, radius, paint)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    companion object {
        private const val MARKER_SIZE_DP = 22
        private const val OUTLINE_WIDTH_DP = 2
    }
}
