package com.ixroro.ui.user.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixroro.R
import com.ixroro.models.user.Person
import com.ixroro.utils.extensions.inflate

import io.reactivex.disposables.CompositeDisposable

/**
 * Adapter for the people list: user rows, attendee rows and sponsor level headers. The list is
 * replaced wholesale through setData.
 */
class UserListAdapter(private val clickAction: (Person) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<UserListItemData> = emptyList()

    /**
     * Handed to every row holder and cleared on detach, so row subscriptions end with the list.
     */
    private val disposables = CompositeDisposable()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }

    // View types: 0 = attendee, 1 = sponsor header, 2 = user
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> AttendeeItem(clickAction, disposables, parent.inflate(R.layout.attendee_row))
            1 -> SponsorHeaderItem(parent.inflate(R.layout.sponsor_header_row))
            else -> UserItem(disposables, clickAction, parent.inflate(R.layout.user_row))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = data[position]) {
            is UserListItemData.AttendeeItemData -> (holder as AttendeeItem).bindData(item)
            is UserListItemData.SponsorHeaderItemData -> (holder as SponsorHeaderItem).bindData(item)
            is UserListItemData.UserItemData -> (holder as UserItem).bindData(item)
        }
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is UserListItemData.AttendeeItemData -> 0
        is UserListItemData.SponsorHeaderItemData -> 1
        is UserListItemData.UserItemData -> 2
    }

    fun setData(data: List<UserListItemData>) {
        this.data = data
        notifyDataSetChanged()
    }
}
