/*
 * Binds one person to a RecyclerView row: an avatar image or initials, the name, a position and
 * company line, an exhibitor booth line, and an optional click handler. bindData unpacks the item
 * data and runs each setUp step in turn. Every step sets the views it touches in both of its
 * branches, so a recycled row never keeps the previous person's visibility, text or click state.
 * Click subscriptions are added to a CompositeDisposable supplied by the owner. The holder also
 * keeps its own current subscription so that it can drop it on the next bind.
 */
package com.ixroro.ui.user.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.ui.widget.CircleOutlineProvider
import com.ixroro.utils.extensions.getColorCompat
import com.ixroro.utils.extensions.getInitials
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The owner supplies disposables and controls their lifetime; clickAction may be null, in which
 * case clicks are still subscribed but do nothing.
 */
open class UserItem(
    private val disposables: CompositeDisposable,
    private val clickAction: ((Person) -> Unit)? = null,
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    /**
     * The click subscription for the person currently bound, replaced on every bind that enables
     * clicks.
     */
    private var clickDisposable: Disposable? = null

    fun bindData(data: UserListItemData.UserItemData) {
        // Destructuring relies on UserItemData's component order: person first, then
        // showSelectArrow.
        val (person, showSelectArrow) = data

        setUpAvatar(person)
        setUpName(person.name)
        setUpDetails(person)
        setUpBooth(person)
        setUpClicks(person, showSelectArrow)
    }

    private fun setUpAvatar(person: Person) {
        itemView.findViewById<ImageView>(R.id.image_avatar).apply {
            // Clipping to the outline that the provider supplies shapes the image, and is set on
            // every bind whichever branch follows.
            outlineProvider = CircleOutlineProvider()
            clipToOutline = true
        }

        // A blank URL, meaning empty or whitespace only, falls back to initials.
        if (person.avatarUrl.isNotBlank()) {
            itemView.findViewById<TextView>(R.id.text_initials).visibility = View.GONE
            Glide.with(itemView.context)
                .load(person.avatarUrl)
                .into(itemView.findViewById<ImageView>(R.id.image_avatar))
        } else {
            itemView.findViewById<TextView>(R.id.text_initials).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.text_initials).text = person.name.getInitials()
            // Cancels a load still running for the person this row showed before.
            Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(R.id.image_avatar))
            // Removing the old drawable and setting a gray background makes the initials show over
            // a plain gray avatar instead of a previous person's image.
            itemView.findViewById<ImageView>(R.id.image_avatar).setImageDrawable(null)
            itemView.findViewById<ImageView>(R.id.image_avatar)
                .setBackgroundColor(itemView.context.getColorCompat(R.color.light_gray))
        }
    }

    private fun setUpName(name: String) {
        itemView.findViewById<TextView>(R.id.text_name).text = name
    }

    private fun setUpDetails(person: Person) {
        // Reset to visible first because the both-blank branch hides it; without this, a recycled
        // row would stay hidden for a person who has details.
        itemView.findViewById<TextView>(R.id.text_details).visibility = View.VISIBLE
        // For example, position "Lead" with company "Docs" gives "Lead, Docs"; position "Lead"
        // with a blank company gives "Lead"; blank position with company "Docs" gives "Docs".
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

    private fun setUpBooth(person: Person) {
        // Only exhibitors with a non-blank booth show the line; booth "12" gives "Booth: 12".
        // Every other case hides it.
        if (person.role == UserType.Exhibitor.role && person.booth.isNotBlank()) {
            itemView.findViewById<TextView>(R.id.text_booth).text = String.format(
                "Booth: %s",
                person.booth
            )
            itemView.findViewById<TextView>(R.id.text_booth).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.text_booth).visibility = View.GONE
        }
    }

    private fun setUpClicks(person: Person, showSelectArrow: Boolean = true) {
        // Enabled only for listed roles when showSelectArrow is true; otherwise disabled
        // explicitly so a recycled row doesn't stay clickable. A null clickAction makes the click
        // do nothing. A recycled row ends the click subscription of the person it showed before.
        clickDisposable?.let { disposables.remove(it) }
        if (clickableRoles.contains(UserType.fromRole(person.role)) && showSelectArrow) {
            itemView.findViewById<ConstraintLayout>(R.id.user_container).apply {
                isClickable = true
                isEnabled = true
            }
            // The new subscription also goes into the shared composite, so disposing the owner's
            // disposables ends it.
            clickDisposable = itemView.findViewById<ConstraintLayout>(R.id.user_container)
                .throttleClicks()
                .subscribe { clickAction?.invoke(person) }
                .also { disposables + it }
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.user_container).apply {
                isClickable = false
                isEnabled = false
            }
        }
    }

    companion object {
        /**
         * Six roles allow clicks. fromRole's result is compared by equality, so any role outside
         * this array leaves the row disabled.
         */
        private val clickableRoles = arrayOf<UserType>(
            UserType.Attendee,
            UserType.Speaker,
            UserType.Moderator,
            UserType.Artist,
            UserType.Exhibitor,
            UserType.Sponsor
        )
    }
}
