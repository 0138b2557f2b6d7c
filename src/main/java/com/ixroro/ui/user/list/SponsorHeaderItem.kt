package com.ixroro.ui.user.list

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixroro.R

/**
 * Header above the sponsors of one level; a null header stands for sponsors of an unlisted level.
 */
class SponsorHeaderItem(rootView: View) : RecyclerView.ViewHolder(rootView) {

    fun bindData(data: UserListItemData.SponsorHeaderItemData) {
        itemView.findViewById<TextView>(R.id.text_sponsor_header).text = data.header
            ?.let { itemView.context.getString(R.string.sponsor_level_header, it) }
            ?: itemView.context.getString(R.string.sponsor_level_other)
    }
}
