/*
 * Binds each FilterItemData to a filter_toggle_row holder and leaves all row setup to
 * FilterToggleItem.bindData. setData swaps the whole list and calls notifyDataSetChanged, so every
 * visible row is rebound.
 */
package com.ixroro.ui.filter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.R
import com.ixroro.utils.extensions.inflate

/**
 * Adapter for a list of filter toggles. The list is replaced wholesale through setData.
 */
class FilterAdapter : RecyclerView.Adapter<FilterToggleItem>() {

  private var data: List<FilterItemData> = emptyList()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterToggleItem =
    FilterToggleItem(parent.inflate(R.layout.filter_toggle_row))

  override fun onBindViewHolder(holder: FilterToggleItem, position: Int) {
    holder.bindData(data[position])
  }

  override fun getItemCount(): Int = data.size

  fun setData(data: List<FilterItemData>) {
    this.data = data
    notifyDataSetChanged()
  }
}
