/*
 * Shows a flat list of EventSearchViewData in which each item is either a section header or an
 * event. getItemViewType maps headers to 0 and events to 1, and onCreateViewHolder inflates the
 * matching row. Views are looked up on every bind. setData replaces the whole list and refreshes
 * it.
 */
package com.ixroro.ui.event.search

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.utils.extensions.inflate

/**
 * Section headers and event rows; a tapped event goes to clickAction.
 */
class EventSearchAdapter(
    private val clickAction: (EventSearchViewData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var data: List<EventSearchViewData> = listOf()

    // View types: 0 = header, 1 = event
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.event_search_header_row)) {}
        } else {
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.event_search_row)) {}
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        val view = holder.itemView
        // Headers get only their text and no click listener. Event rows set their listener on
        // every bind, because holders are reused.
        if (item.isHeader) {
            view.findViewById<TextView>(R.id.text_header).text = item.title
            return
        }
        view.findViewById<TextView>(R.id.text_title).text = item.title
        view.findViewById<TextView>(R.id.text_date_range).text = item.dateRange
        val thumbnail = view.findViewById<ImageView>(R.id.image_thumbnail)
        val url = item.thumbnails.firstOrNull()?.url
        // Only the first thumbnail is used. A missing or blank URL hides the image view, so a
        // recycled row's earlier picture is not seen.
        thumbnail.isVisible = !url.isNullOrBlank()
        if (!url.isNullOrBlank()) Glide.with(thumbnail).load(url).into(thumbnail)
        view.setOnClickListener { clickAction(item) }
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = if (data[position].isHeader) 0 else 1

    fun setData(data: List<EventSearchViewData>) {
        this.data = data
        notifyDataSetChanged()
    }
}
