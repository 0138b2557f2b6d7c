/*
 * Renders one schedule session row in a RecyclerView from a ScheduleItemData.ScheduleData.
 * bindData parses the session's color string once, then derives a black-or-white text color and a
 * matching label drawable from its luminance, and passes these to each setUp helper. Because
 * holders are recycled, every helper sets text and visibility in both branches, so nothing carries
 * over from the previous session bound to the same views. The roles line is built by chaining
 * buildRolesText over five role lists, and each list is formatted by getPersonString.
 */
package com.ixroro.ui.schedule

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapePathModel
import com.ixroro.R
import com.ixroro.models.SeatStatus
import com.ixroro.models.event.EventStrings
import com.ixroro.models.session.SessionResult
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.utils.extensions.getColorCompat
import com.ixroro.utils.extensions.dpToPx
import com.ixroro.utils.extensions.appendLineIfNeeded

import java.util.Locale

import timber.log.Timber

class ScheduleItem(
    private val clickAction: ((SessionResult) -> Unit)? = null,
    rootView: View
) :
    RecyclerView.ViewHolder(rootView) {

    fun bindData(data: ScheduleItemData.ScheduleData) {
        // The destructuring follows the component order of ScheduleData, so reordering that
        // class's properties would silently swap these values.
        val (sessionResult, strings, displayTime, showAttendingIcon) = data

        val sessionColor = toColor(sessionResult.colorString)
        val textColor: Int = toTextColor(sessionColor)
        val labelBackground: Drawable = toLabelBackground(sessionColor)

        setUpTimeText(displayTime, textColor)
        setUpTitleText(sessionResult.name, textColor)
        setUpLocationText(sessionResult.venue, textColor)
        // The check icon needs both an attending status and the caller's showAttendingIcon flag.
        val isAttending = sessionResult.status.isAttending() && showAttendingIcon
        setUpIsAttending(isAttending)
        setUpSessionType(sessionResult.eventType, labelBackground)
        setUpCapacityLabel(
            SeatStatus.fromString(sessionResult.seatStatus),
            sessionResult.availableSeats,
            strings
        )
        setUpRoles(sessionResult, strings, textColor)
        // This runs after the text setup so that map mode can hide text_time and show the time in
        // text_map_time instead.
        setUpBackground(data, sessionColor)
        setUpClicks(sessionResult)
    }

    private fun setUpBackground(
        data: ScheduleItemData.ScheduleData,
        sessionColor: Int
    ) {
        // Setting a plain color here also replaces any rounded shape drawable left by an earlier
        // map-mode binding, before setUpMapViews possibly installs a new one.
        itemView.findViewById<View>(R.id.view_content_background).setBackgroundColor(sessionColor)
        itemView.findViewById<TextView>(R.id.text_time)
            .setBackgroundColor(ColorUtils.setAlphaComponent(sessionColor, 153))
        setUpMapViews(data.isMap, data.displayTime, sessionColor)
    }

    private fun setUpTimeText(displayTime: String, textColor: Int) {
        itemView.findViewById<TextView>(R.id.text_time).text = displayTime
        itemView.findViewById<TextView>(R.id.text_time).setTextColor(textColor)
    }

    private fun setUpTitleText(sessionResultName: String, textColor: Int) {
        itemView.findViewById<TextView>(R.id.text_title).text = sessionResultName
        itemView.findViewById<TextView>(R.id.text_title).setTextColor(textColor)
    }

    private fun setUpLocationText(sessionVenue: String, textColor: Int) {
        itemView.findViewById<TextView>(R.id.text_location).text = sessionVenue
        itemView.findViewById<TextView>(R.id.text_location).setTextColor(textColor)
    }

    private fun setUpIsAttending(isAttending: Boolean) {
        itemView.findViewById<View>(R.id.icon_attending_check).visibility =
            if (isAttending) View.VISIBLE else View.GONE
    }

    private fun setUpSessionType(sessionTypes: List<String>, labelBackground: Drawable) {
        itemView.findViewById<TextView>(R.id.text_session_type).apply {
            background = labelBackground
            // Only the first event type is shown; an empty list gives blank text and hides the
            // label.
            text = sessionTypes.firstOrNull() ?: ""
            visibility = if (sessionTypes.isEmpty().not())
                View.VISIBLE
            else
                View.GONE
        }
    }

    private fun setUpCapacityLabel(
        seatStatus: SeatStatus,
        availableSeats: Int,
        eventStrings: EventStrings?
    ) {
        //remove unknown seat status, and free seating without a seat count
        if (seatStatus == SeatStatus.Unknown || seatStatus is SeatStatus.Free && availableSeats == 0) {
            itemView.findViewById<View>(R.id.text_capacity_status).visibility = View.GONE
        } else {
            // The label is also hidden when strings is null or the mapped text is blank.
            val statusText = eventStrings?.mapString(seatStatus.name)
            itemView.findViewById<TextView>(R.id.text_capacity_status).apply {
                text = statusText
                visibility =
                    if (statusText.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun setUpRoles(sessionResult: SessionResult, strings: EventStrings, textColor: Int) {
        // Roles appear in a fixed order: moderators, exhibitors, speakers, artists, sponsors.
        val rolesText = StringBuilder().apply {
            buildRolesText(strings, UserType.Moderator.display, sessionResult.moderators)
                .buildRolesText(strings, UserType.Exhibitor.display, sessionResult.exhibitors)
                .buildRolesText(strings, UserType.Speaker.display, sessionResult.speakers)
                .buildRolesText(strings, UserType.Artist.display, sessionResult.artists)
                .buildRolesText(strings, UserType.Sponsor.display, sessionResult.sponsors)
        }

        itemView.findViewById<TextView>(R.id.text_speakers).apply {
            setTextColor(textColor)
            text = rolesText.toString()
            // If every role list is empty, each part is empty, so the whole view is hidden.
            visibility = if (rolesText.isBlank()) View.GONE else View.VISIBLE
        }
    }

    private fun StringBuilder.buildRolesText(
        strings: EventStrings,
        roleDisplayName: String,
        roles: List<Person>
    ) = this.apply {
        // The heading comes from looking up the lowercased display name in the event strings and
        // adding ": ".
        val roleHeading =
            strings.mapString(roleDisplayName.lowercase(Locale.getDefault())) + ": "
        val personString = getPersonString(roleDisplayName, roleHeading, roles)
        this.appendLineIfNeeded(personString)
    }

    private fun setUpMapViews(isMap: Boolean, sessionTime: String, sessionColor: Int) {
        if (isMap) {
            val shapeAppearanceModel = ShapePathModel()
            // The 5dp corner radius is converted to pixels for the current screen density.
            val cornerSizePx: Float = 5.dpToPx(itemView.resources)
            shapeAppearanceModel.setAllCorners(RoundedCornerTreatment(cornerSizePx))

            val sessionBackgroundShape = MaterialShapeDrawable(shapeAppearanceModel)
            sessionBackgroundShape.setTint(sessionColor)

            itemView.findViewById<View>(R.id.view_content_background).apply {
                background = sessionBackgroundShape
                // clipToOutline makes the children clip to the rounded outline as well as the
                // background.
                clipToOutline = true
            }

            itemView.findViewById<TextView>(R.id.text_map_time).apply {
                text = sessionTime
                visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.text_time).apply {
                visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.text_time).apply {
                visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.text_map_time).apply {
                visibility = View.GONE
            }
        }
    }

    private fun setUpClicks(sessionResult: SessionResult) {
        itemView.findViewById<ConstraintLayout>(R.id.session_item).setOnClickListener {
            // The listener captures this binding's sessionResult, so a recycled row reports its
            // current session. Clicks do nothing when no clickAction was given.
            clickAction?.invoke(sessionResult)
        }
    }

    private fun getPersonString(roleDisplayName: String, roleHeading: String, persons: List<Person>?): String {
        var personString = StringBuilder(roleHeading)
        // An empty list returns "", so that role gets no heading at all. A null list falls through
        // and returns the bare heading.
        if (persons?.isEmpty() == true) {
            return ""
        } else if (roleDisplayName == UserType.Speaker.display) {
            // Speakers are sorted by customOrder; the other roles keep their list order.
            persons?.sortedBy { it.customOrder }?.forEach {
                personString.append(it.name).append(", ")
            }
            // For example, a heading H with names A and B builds "H A, B, ", and removing the
            // trailing ", " leaves "H A, B".
            return personString.removeSuffix(", ").toString()
        } else {
            persons?.forEach {
                personString.append(it.name).append(", ")
            }
            return personString.removeSuffix(", ").toString()
        }
    }

    private fun toColor(colorString: String): Int {
        // An unparsable string leaves 0, which is fully transparent black. Its luminance is 0, so
        // the row gets white text and the light label.
        var color = 0
        try {
            color = Color.parseColor(colorString)
        } catch (ex: Exception) {
            Timber.e(ex, "Unable to parse $colorString into color")
        }
        return color
    }

    private fun toTextColor(sessionColor: Int) =
        if (ColorUtils.calculateLuminance(sessionColor) > 0.25) itemView.context.getColorCompat(R.color.black)
        else itemView.context.getColorCompat(R.color.white)

    private fun toLabelBackground(sessionColor: Int) =
        if (ColorUtils.calculateLuminance(sessionColor) > 0.25) {
            itemView.context.getDrawable(R.drawable.session_type_label_background_dark)!!
        } else {
            itemView.context.getDrawable(R.drawable.session_type_label_background_light)!!
        }
}
