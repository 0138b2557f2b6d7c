package com.ixroro.ui.directory

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixroro.R
import com.ixroro.utils.extensions.inflate

import io.reactivex.disposables.CompositeDisposable

/**
 * One row per people category. The list is replaced wholesale through setData.
 */
class DirectoryItemsAdapter(
    private val clickAction: (DirectoryViewModel.DirectoryItemData) -> Unit
) : RecyclerView.Adapter<DirectoryItem>() {

    private var data: List<DirectoryViewModel.DirectoryItemData> = emptyList()

    /**
     * Handed to every row holder and cleared on detach, so row subscriptions end with the list.
     */
    private val disposables = CompositeDisposable()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryItem =
        DirectoryItem(disposables, clickAction, parent.inflate(R.layout.directory_item_row))

    override fun onBindViewHolder(holder: DirectoryItem, position: Int) {
        holder.bindData(data[position])
    }

    override fun getItemCount(): Int = data.size

    fun setData(data: List<DirectoryViewModel.DirectoryItemData>) {
        this.data = data
        notifyDataSetChanged()
    }
}
