/*
 * Shows notification rows in a RecyclerView. setData swaps in a whole new list and redraws every
 * row, onCreateViewHolder inflates notification_row for each holder, and each NotificationItem
 * fills its title, body and display time from its entry.
 */
package com.ixroro.ui.notification

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixroro.R
import com.ixroro.utils.extensions.inflate

/**
 * Adapter for the notification list. The list is replaced wholesale through setData.
 */
class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.NotificationItem>() {

    /**
     * Starts empty, so the list shows no rows until setData is first called.
     */
    private var data: List<NotificationViewModel.NotificationData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationItem =
        NotificationItem(parent.inflate(R.layout.notification_row))

    override fun onBindViewHolder(holder: NotificationItem, position: Int) {
        holder.bindData(data[position])
    }

    override fun getItemCount(): Int = data.size

    fun setData(data: List<NotificationViewModel.NotificationData>) {
        this.data = data
        // No per-item change is reported, so every visible row is rebound even when only one entry
        // differs.
        notifyDataSetChanged()
    }

    class NotificationItem(rootView: View) : RecyclerView.ViewHolder(rootView) {

        /**
         * The date text is the entry's preformatted displayTime, not a value formatted here.
         */
        fun bindData(data: NotificationViewModel.NotificationData) {
            itemView.findViewById<TextView>(R.id.text_title).text = data.notification.title
            itemView.findViewById<TextView>(R.id.text_body).text = data.notification.body
            itemView.findViewById<TextView>(R.id.text_date).text = data.displayTime
        }
    }
}
