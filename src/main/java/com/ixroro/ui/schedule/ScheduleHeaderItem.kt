package com.ixroro.ui.schedule

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixroro.R

/**
 * Date header row; the sticky layout manager also binds one of these to draw the pinned header.
 */
class ScheduleHeaderItem(rootView: View) : RecyclerView.ViewHolder(rootView) {

    fun bindData(data: ScheduleItemData.ScheduleHeaderData) {
        itemView.findViewById<TextView>(R.id.text_header).text = data.displayDate
    }
}
