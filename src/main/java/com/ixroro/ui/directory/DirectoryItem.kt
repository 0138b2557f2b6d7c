/*
 * Binds one directory row to its data: a role label run through the event strings, an icon chosen
 * by user type, and throttled taps on the row container routed to the optional click callback.
 * bindData is the only entry point and redoes all three steps each time the holder is reused. The
 * click subscription is tracked in clickDisposable and also added to the caller's
 * CompositeDisposable, so disposing that composite ends every row's click handling.
 */
package com.ixroro.ui.directory

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixroro.R
import com.ixroro.models.user.UserType.Attendee
import com.ixroro.models.user.UserType.Speaker
import com.ixroro.models.user.UserType.Sponsor
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Locale

class DirectoryItem(private val disposables: CompositeDisposable, private val clickAction: ((item: DirectoryViewModel.DirectoryItemData) -> Unit)?, rootView: View) : RecyclerView.ViewHolder(rootView) {

    private var clickDisposable: Disposable? = null

    fun bindData(data: DirectoryViewModel.DirectoryItemData) {
        setUpName(data)
        setUpImage(data)
        observeClicks(data)
    }

    private fun setUpName(data: DirectoryViewModel.DirectoryItemData) {
        // The display value is lower-cased with the device locale before it is passed to
        // mapString, so the lookup key never depends on the display value's casing.
        itemView.findViewById<TextView>(R.id.item_name).text = data.eventStrings.mapString(data.userType.display.toLowerCase(Locale.getDefault()))
    }

    private fun setUpImage(data: DirectoryViewModel.DirectoryItemData) {
        // Only Speaker, Sponsor and Attendee get their own icon; any other type, such as Artist or
        // Exhibitor, falls to ic_other.
        val resId: Int = when (data.userType) {
            Speaker -> R.drawable.ic_speakers
            Sponsor -> R.drawable.ic_sponsors
            Attendee -> R.drawable.ic_attendees
            else -> R.drawable.ic_other
        }
        itemView.findViewById<ImageView>(R.id.directory_image).setImageResource(resId)
    }

    private fun observeClicks(data: DirectoryViewModel.DirectoryItemData) {
        // A recycled row ends the click subscription of the item it showed before.
        clickDisposable?.let { disposables.remove(it) }
        clickDisposable = itemView.findViewById<ConstraintLayout>(R.id.container)
                .throttleClicks()
                .subscribe { clickAction?.invoke(data) }
                .also { disposables + it }
    }
}
