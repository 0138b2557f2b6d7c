/*
 * Binds a schedule banner row: a non-blank banner URL from the config is loaded into the image by
 * Glide and the event name is hidden; otherwise the config title is shown as text instead.
 */
package com.ixroro.ui.schedule

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixroro.R

class ScheduleBannerItem(rootView: View) : RecyclerView.ViewHolder(rootView) {

    fun bindData(data: ScheduleItemData.ScheduleBannerData) {
        val config = data.config

        // A null config or a null URL counts as blank, so the title branch runs.
        val bannerUrl = config?.bannerUrl
        // check if bannerUrl exists
        if ((bannerUrl ?: "").isNotBlank()) {
            Glide.with(itemView.context)
                    .load(bannerUrl)
                    .into(itemView.findViewById<ImageView>(R.id.banner))
            // Both views are set in each branch because a recycled holder keeps the visibility
            // from its previous row.
            itemView.findViewById<ImageView>(R.id.banner).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.event_name).visibility = View.GONE
        } else {
            // if bannerUrl does not exist, put text
            itemView.findViewById<TextView>(R.id.event_name).text = config?.title
            itemView.findViewById<ImageView>(R.id.banner).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.event_name).visibility = View.VISIBLE
        }
    }
}
