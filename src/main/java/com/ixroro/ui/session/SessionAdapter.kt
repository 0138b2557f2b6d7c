/*
 * Backs a RecyclerView list of people, showing AttendeeItemData entries with the attendee_row
 * layout and all other entries with the user_row layout. getItemViewType picks 0 or 1 from the
 * entry's class, onCreateViewHolder builds the matching holder, and onBindViewHolder casts both
 * the holder and the entry by that same type. All holders share one CompositeDisposable, which is
 * cleared when the adapter is detached from its RecyclerView.
 */
package com.ixroro.ui.session

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.R
import com.ixroro.models.user.Person
import com.ixroro.ui.user.list.AttendeeItem
import com.ixroro.ui.user.list.UserItem
import com.ixroro.ui.user.list.UserListItemData
import com.ixroro.ui.user.list.UserListItemData.AttendeeItemData
import com.ixroro.ui.user.list.UserListItemData.UserItemData
import com.ixroro.utils.extensions.inflate
import io.reactivex.disposables.CompositeDisposable

class SessionAdapter(private var data: List<UserListItemData> = emptyList(),
                     private val attendeeClickAction: ((Person) -> Unit)? = null,
                     private val userClickAction: ((Person) -> Unit)? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val disposables = CompositeDisposable()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // clear() disposes what holders added but leaves the container usable, so holders created
        // after a reattach can still add to it.
        disposables.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> AttendeeItem(attendeeClickAction,
                    disposables, parent.inflate(R.layout.attendee_row))
            else -> UserItem(disposables, userClickAction,
                    parent.inflate(R.layout.user_row))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                // These casts rely on getItemViewType and onCreateViewHolder agreeing, and a
                // mismatch would throw ClassCastException.
                val item = holder as AttendeeItem
                val attendee = data[position] as AttendeeItemData
                item.bindData(attendee)
            }
            else -> {
                val item = holder as UserItem
                val user = data[position] as UserItemData
                item.bindData(user)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    // 0 for attendee rows, 1 for every other row
    override fun getItemViewType(position: Int): Int {
        return when(data[position]) {
            is AttendeeItemData -> 0
            else -> 1
        }
    }

    fun setData(data: List<UserListItemData>) {
        // Replaces the whole list and redraws every row, with no per-item change tracking.
        this.data = data
        notifyDataSetChanged()
    }
}
