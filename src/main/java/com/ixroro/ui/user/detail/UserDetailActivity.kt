/*
 * Shows one person's profile and their sessions. onCreate inflates the layout, hands the Person
 * from the launching intent's USER extra to the injected view model, configures the session list,
 * then subscribes to two view-model streams. Each user emission runs all the setUp helpers, which
 * fill or hide one view per profile field, and each schedule emission passes its data to the list
 * adapter. Subscriptions are kept in one CompositeDisposable that is disposed in onDestroy, and
 * tapping a session opens SessionActivity with the chosen result.
 */
package com.ixroro.ui.user.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.models.session.SessionResult
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.schedule.ScheduleItemAdapter
import com.ixroro.ui.session.SessionActivity
import com.ixroro.ui.widget.CircleOutlineProvider
import com.ixroro.utils.extensions.canResolveActivity
import com.ixroro.utils.extensions.fromHtml
import com.ixroro.utils.extensions.getColorCompat
import com.ixroro.utils.extensions.getInitials
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.user_detail_activity.*

class UserDetailActivity : BaseDaggerActivity() {

    companion object {
        /**
         * Intent extra key under which callers pass the Person to show.
         */
        const val USER = "extra:user"
    }

    override val analyticsScreen: Screens = Screens.UserDetails

    @Inject lateinit var viewModel: UserDetailViewModel

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_detail_activity)
        // setUpSchedule runs before observeScheduleItemData, so the ScheduleItemAdapter is already
        // installed when schedule data arrives.
        viewModel.setUser(intent.getParcelableExtra(USER))
        setUpSchedule()
        observeUser()
        observeScheduleItemData()
    }

    override fun onDestroy() {
        // Disposing the composite before super.onDestroy ends the subscriptions it holds while the
        // activity is torn down.
        disposables.dispose()
        super.onDestroy()
    }

    private fun setUpAvatar(user: Person) {
        // The circle outline with clipToOutline crops both the loaded image and the gray fallback
        // background to a circle.
        image_avatar.outlineProvider = CircleOutlineProvider()
        image_avatar.clipToOutline = true

        // With no avatar URL the image is cleared and the person's initials are shown over a light
        // gray background instead.
        if (user.avatarUrl.isNotBlank()) {
            Glide.with(this).load(user.avatarUrl).into(image_avatar)
            text_initials.visibility = View.GONE
        } else {
            text_initials.visibility = View.VISIBLE
            text_initials.text = user.name.getInitials()
            image_avatar.setImageDrawable(null)
            image_avatar.setBackgroundColor(getColorCompat(R.color.light_gray))
        }
    }

    private fun setUpUsername(user: Person) {
        // Falls back to the username when the display name is blank, so a name of "  " and a
        // username of "guest1" shows "guest1".
        text_name.text = if (user.name.isNotBlank()) user.name else user.username
    }

    private fun setUpBooth(user: Person) {
        // The booth appears only for exhibitors with a non-blank booth, so booth "12" is shown as
        // "Booth: 12".
        if (user.role == UserType.Exhibitor.role && user.booth.isNotBlank()) {
            text_booth.text = "Booth: %s".format(user.booth)
            text_booth.visibility = View.VISIBLE
        } else {
            text_booth.visibility = View.GONE
        }
    }

    private fun setUpLocation(user: Person) {
        if (user.role == UserType.Exhibitor.role && user.location.isNotBlank()) {
            text_address.text = user.location
            text_address.visibility = View.VISIBLE
        } else {
            text_address.visibility = View.GONE
        }
    }

    private fun setUpDetails(user: Person) {
        // The text depends on which of position and company are non-blank: "Engineer" and "Acme"
        // give "Engineer, Acme", one alone is shown as is, and neither hides the view.
        when {
            user.position.isNotBlank() && user.company.isNotBlank() -> {
                text_details.text = "%s, %s".format(user.position, user.company)
            }
            user.position.isNotBlank() && user.company.isBlank() -> {
                text_details.text = user.position
            }
            user.position.isBlank() && user.company.isNotBlank() -> {
                text_details.text = user.company
            }
            else -> {
                text_details.visibility = View.GONE
            }
        }
    }

    private fun setUpLink(user: Person) {
        if (user.url.isNotBlank()) {
            text_url.text = user.url
            // Each tap builds a VIEW intent from the URL. The first callback given to
            // canResolveActivity starts it, and the second is empty, so that path does nothing.
            disposables + text_url.throttleClicks().subscribe {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(user.url)
                }
                canResolveActivity(intent, {
                    startActivity(intent)
                }, {})
            }
            text_url.movementMethod = LinkMovementMethod.getInstance()
            text_url.visibility = View.VISIBLE
        } else {
            text_url.visibility = View.GONE
        }
    }

    private fun setUpAbout(user: Person) {
        if (user.about.isNotBlank()) {
            // The about text is parsed as HTML, and LinkMovementMethod makes any links in it
            // tappable.
            text_message.text = user.about.fromHtml()
            text_message.movementMethod = LinkMovementMethod.getInstance()
            text_message.visibility = View.VISIBLE
        } else {
            text_message.visibility = View.GONE
        }
    }

    private fun setUpSchedule() {
        list_user_sessions.apply {
            layoutManager = LinearLayoutManager(this@UserDetailActivity, RecyclerView.VERTICAL, false)
            adapter = ScheduleItemAdapter(this@UserDetailActivity::handleSessionClicks)
            addItemDecoration(DividerItemDecoration(this@UserDetailActivity, DividerItemDecoration.VERTICAL))
            // Nested scrolling is off, so the list does not pass its scrolls on to a
            // nested-scrolling parent.
            isNestedScrollingEnabled = false
        }
    }

    private fun observeUser() {
        disposables + viewModel.observeUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { user ->
                setUpAvatar(user)
                setUpUsername(user)
                setUpBooth(user)
                setUpLocation(user)
                setUpDetails(user)
                setUpLink(user)
                setUpAbout(user)
            }
    }

    private fun observeScheduleItemData() {
        disposables + viewModel.observeScheduleItemData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                (list_user_sessions.adapter as? ScheduleItemAdapter)?.setData(data)
            }
    }

    // Passed to the adapter as its click callback. It forwards the clicked SessionResult under
    // SessionActivity.SESSION_RESULT.
    private fun handleSessionClicks(result: SessionResult) {
        val intent = Intent(this, SessionActivity::class.java)
        intent.putExtra(SessionActivity.SESSION_RESULT, result)
        startActivity(intent)
    }
}
