package com.ixroro.ui.user.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.models.user.Person
import com.ixroro.ui.widget.CircleOutlineProvider
import com.ixroro.utils.extensions.getColorCompat
import com.ixroro.utils.extensions.getInitials
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks

import io.reactivex.disposables.CompositeDisposable

/**
 * Compact row for one attendee (attendee_row). Like UserItem, but without the booth line and every
 * row is tappable. Click subscriptions go into the disposables passed in.
 */
class AttendeeItem(
    private val clickAction: ((Person) -> Unit)?,
    private val disposables: CompositeDisposable,
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    fun bindData(data: UserListItemData.AttendeeItemData) {
        val person = data.person

        setUpAvatar(person)
        setUpName(person.name)
        setUpDetails(person)
        setUpClicks(person)
    }

    private fun setUpAvatar(person: Person) {
        itemView.findViewById<ImageView>(R.id.image_avatar).apply {
            outlineProvider = CircleOutlineProvider()
            clipToOutline = true
        }

        if (person.avatarUrl.isNotBlank()) {
            itemView.findViewById<TextView>(R.id.text_initials).visibility = View.GONE
            Glide.with(itemView.context)
                .load(person.avatarUrl)
                .into(itemView.findViewById<ImageView>(R.id.image_avatar))
        } else {
            itemView.findViewById<TextView>(R.id.text_initials).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.text_initials).text = person.name.getInitials()
            itemView.findViewById<ImageView>(R.id.image_avatar).setImageDrawable(null)
            itemView.findViewById<ImageView>(R.id.image_avatar)
                .setBackgroundColor(itemView.context.getColorCompat(R.color.light_gray))
        }
    }

    private fun setUpName(name: String) {
        itemView.findViewById<TextView>(R.id.text_name).text = name
    }

    /**
     * Same rules as UserItem: "position, company", whichever one is set, or no line at all.
     */
    private fun setUpDetails(person: Person) {
        itemView.findViewById<TextView>(R.id.text_details).visibility = View.VISIBLE
        when {
            person.position.isNotBlank() && person.company.isNotBlank() ->
                itemView.findViewById<TextView>(R.id.text_details).text = String.format(
                    "%s, %s",
                    person.position,
                    person.company
                )
            person.position.isBlank() && person.company.isBlank() ->
                itemView.findViewById<TextView>(R.id.text_details).visibility = View.GONE
            else -> itemView.findViewById<TextView>(R.id.text_details).text =
                if (person.company.isBlank()) {
                    person.position
                } else {
                    person.company
                }
        }
    }

    private fun setUpClicks(person: Person) {
        disposables + itemView.findViewById<ConstraintLayout>(R.id.user_container)
            .throttleClicks()
            .subscribe { clickAction?.invoke(person) }
    }
}
