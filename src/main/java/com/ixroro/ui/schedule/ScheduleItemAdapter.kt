/*
 * Adapts a flat list of ScheduleItemData into banner, header and session rows for a RecyclerView.
 * getItemViewType maps each item's subtype to an integer, and that integer chooses both the layout
 * to inflate and the cast used when binding. Header positions are reported as sticky through
 * StickyHeaders. setData swaps in a whole new list and redraws every row.
 */
package com.ixroro.ui.schedule

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jay.widget.StickyHeaders
import com.ixroro.R
import com.ixroro.models.session.SessionResult
import com.ixroro.utils.extensions.inflate

class ScheduleItemAdapter(
    private val clickAction: ((SessionResult) -> Unit)? = null,
    private var data: List<ScheduleItemData> = listOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    // View types: 0 = banner, 1 = header, 2 = session
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> ScheduleBannerItem(
            parent.inflate(R.layout.schedule_banner_row, false)
        )
        1 -> ScheduleHeaderItem(
            parent.inflate(R.layout.session_header_row, false)
        )
        else -> {
            // Session rows share the adapter's clickAction.
            ScheduleItem(
                clickAction,
                parent.inflate(R.layout.session_row, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType and data agreeing at this position. This holds only
        // while the list isn't replaced between the type lookup and the bind.
        when (getItemViewType(position)) {
            0 -> (holder as ScheduleBannerItem).bindData(
                data[position] as ScheduleItemData.ScheduleBannerData
            )
            1 -> (holder as ScheduleHeaderItem).bindData(
                data[position] as ScheduleItemData.ScheduleHeaderData
            )
            else -> (holder as ScheduleItem).bindData(data[position] as ScheduleItemData.ScheduleData)
        }
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is ScheduleItemData.ScheduleBannerData -> 0
        is ScheduleItemData.ScheduleHeaderData -> 1
        else -> 2
    }

    override fun isStickyHeader(position: Int) =
        (getItemViewType(position) == 1)

    fun setData(data: List<ScheduleItemData>) {
        this.data = data
        // notifyDataSetChanged rebinds all rows without item animations, which suits replacing the
        // whole list.
        notifyDataSetChanged()
    }

    fun findPositionOfItem(itemData: ScheduleItemData): Int {
        // indexOf compares with equals and returns the first match, or -1 if the item isn't in the
        // list.
        return data.indexOf(itemData)
    }
}
