/*
 * Shows a session's details, with each view driven by one stream from the injected
 * SessionDetailsViewModel. onCreate subscribes every observer, then passes the session from the
 * launching intent to supplySession; the view model answers through its streams, and the handlers
 * here redraw the texts, the role lists, the My Sched label, the loading overlay and the feedback
 * card on the main thread. Button clicks are throttled and handed back to the view model, and the
 * map link opens MapActivity at the session's coordinates. Every subscription goes into one
 * CompositeDisposable that onDestroy disposes.
 */
package com.ixroro.ui.session

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.models.session.SessionResult
import com.ixroro.models.survey.RenderState
import com.ixroro.models.user.Person
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.feedback.FeedbackViewVariant
import com.ixroro.ui.map.MapActivity
import com.ixroro.ui.widget.ImageHelper
import com.ixroro.utils.extensions.appendLineIfNeeded
import com.ixroro.utils.extensions.fromHtml
import com.ixroro.utils.extensions.inflate
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.showLongToast
import com.ixroro.utils.extensions.throttleClicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.session_activity.*

/**
 * Session details: what, when and where, the people of each role, the My Sched button and, where
 * the event runs surveys, the session's feedback.
 */
class SessionActivity : BaseDaggerActivity() {

    companion object {
        /**
         * Intent extra key under which the launching screen puts the SessionResult Parcelable that
         * onCreate reads.
         */
        const val SESSION_RESULT = "extra:session:result"
    }

    @Inject lateinit var appNavigator: AppNavigator
    @Inject lateinit var imageHelper: ImageHelper
    @Inject lateinit var viewModel: SessionDetailsViewModel

    override val analyticsScreen: Screens = Screens.SessionDetails

    // Holds every subscription this activity makes, so one dispose call in onDestroy ends them
    // all.
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.session_activity)
        setTitle(R.string.title_session)

        // Every observer is subscribed before the session is supplied, so nothing the view model
        // sends in response is missed.
        observeSessionData()
        observeRoleData()
        observeIsAttending()
        observeShowLoading()
        observeSurvey()
        observeMessageEvents()
        observeShowAuthEvents()
        observeMySchedClicks()
        observeShowMapClicks()
        observeSendFeedbackClicks()

        viewModel.supplySession(intent.getParcelableExtra(SESSION_RESULT))
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so results still arriving no longer reach this
        // activity's views.
        disposables.dispose()
        super.onDestroy()
    }

    private fun observeSessionData() {
        // Runs again on each emission, e.g. once for the passed session and again for the stored
        // copy; every field is set each time, so a value that turns blank hides a view an earlier
        // emission showed.
        disposables + viewModel.observeSessionData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                val session = data.session
                text_title.text = session.name
                text_date.text = data.displayDate
                text_time.text = data.displayTime
                // eventType is a list shown comma-joined, e.g. Talk and Workshop give "Talk,
                // Workshop"; an empty list joins to nothing and hides the view.
                text_session_type.setTextOrHide(session.eventType.joinToString(", "))
                text_venue.setTextOrHide(session.venue)
                text_address.setTextOrHide(session.address)
                text_seats.setTextOrHide(data.seatsText)
                // The map link appears only when both coordinates parse as numbers, the same test
                // showMap makes before launching.
                text_show_map.visibility = if (hasLocation(session)) View.VISIBLE else View.GONE
                setUpDescription(session)
                setUpCustomFields(session)
                setUpMedia(session)
            }
    }

    private fun observeRoleData() {
        disposables + viewModel.observeRoleData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { roles ->
                container_roles.removeAllViews()
                // The container was just cleared, so a new emission replaces the roles instead of
                // adding to them; each role adds a header row followed by its own list.
                roles.forEach { role ->
                    (container_roles.inflate(R.layout.session_header_row) as TextView).apply {
                        text = role.title
                        container_roles.addView(this)
                    }
                    RecyclerView(this).apply {
                        layoutManager = LinearLayoutManager(this@SessionActivity, RecyclerView.VERTICAL, false)
                        // showUserDetails is given for both of SessionAdapter's callbacks, so
                        // either one opens the same user details screen.
                        adapter = SessionAdapter(role.people, ::showUserDetails, ::showUserDetails)
                        addItemDecoration(DividerItemDecoration(this@SessionActivity, DividerItemDecoration.VERTICAL))
                        // The outer scroll view scrolls the whole screen, lists included.
                        isNestedScrollingEnabled = false
                        container_roles.addView(this)
                    }
                }
            }
    }

    private fun observeIsAttending() {
        // The label names the action a click would take: remove when the session is in My Sched,
        // add otherwise.
        disposables + viewModel.observeIsAttending()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isAttending ->
                button_my_sched.setText(
                    if (isAttending) R.string.session_remove_from_my_sched else R.string.session_add_to_my_sched
                )
            }
    }

    private fun observeShowLoading() {
        // True while a My Sched change or a feedback send is running; the false that follows hides
        // the overlay.
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show ->
                progress_container.visibility = if (show) View.VISIBLE else View.GONE
            }
    }

    private fun observeSurvey() {
        disposables + viewModel.observeSurvey()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { survey ->
                // An answered survey only shows its rating; a new one takes a rating and a message.
                val isCompleted = survey.renderState == RenderState.COMPLETED
                view_feedback.visibility = View.VISIBLE
                view_feedback.title = survey.header.title
                view_feedback.variant =
                    if (isCompleted) FeedbackViewVariant.SMALL_ICONS_NO_MESSAGE
                    else FeedbackViewVariant.LARGE_ICONS_WITH_MESSAGE
                // Restores the chosen rating, e.g. the one just sent once the view model marks the
                // survey completed.
                view_feedback.selectedRatingType = survey.rating.type
                survey.feedback?.let { feedback ->
                    view_feedback.message = feedback.message
                    // A blank placeholder keeps whatever hint the view already has.
                    if (feedback.placeholder.isNotBlank()) view_feedback.messageHint = feedback.placeholder
                }
                // Applied after the variant, which sets the message input's visibility itself.
                view_feedback.showMessageInput = !isCompleted && survey.feedback != null
                // An answered survey gets no send button, leaving nothing to send again from this
                // card.
                button_send_feedback.visibility = if (isCompleted) View.GONE else View.VISIBLE
            }
    }

    private fun observeMessageEvents() {
        // Carries validation prompts, success notes and server error texts from the view model.
        disposables + viewModel.observeMessageEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message ->
                showLongToast(message)
            }
    }

    private fun observeShowAuthEvents() {
        disposables + viewModel.observeShowAuthEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Sent when a logged-out user taps My Sched.
                launchAuth()
            }
    }

    private fun observeMySchedClicks() {
        disposables + button_my_sched.throttleClicks()
            .subscribe {
                // The view model chooses between auth, add and remove, so no state is checked
                // here.
                viewModel.handleMySchedClick()
            }
    }

    private fun observeShowMapClicks() {
        // Each click takes the latest session the view model holds, so the map uses the newest,
        // perhaps stored, coordinates; firstElement ends that inner subscription after one value.
        disposables + text_show_map.throttleClicks()
            .flatMapMaybe { viewModel.observeSessionData().firstElement() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                showMap(data.session)
            }
    }

    private fun observeSendFeedbackClicks() {
        disposables + button_send_feedback.throttleClicks()
            .subscribe {
                // Reads rating and message at click time; the view model checks required fields
                // before sending.
                viewModel.handleSendFeedback(view_feedback.selectedRatingType, view_feedback.message)
            }
    }

    private fun setUpDescription(session: SessionResult) {
        if (session.description.isNotBlank()) {
            // The description is HTML; LinkMovementMethod makes its links respond to taps.
            text_description.text = session.description.fromHtml()
            text_description.movementMethod = LinkMovementMethod.getInstance()
            text_description.visibility = View.VISIBLE
        } else {
            text_description.visibility = View.GONE
        }
    }

    private fun setUpCustomFields(session: SessionResult) {
        // Each field goes on a line of its own, e.g. "Level: Beginner".
        val customFields = StringBuilder().apply {
            session.sessionCustomFields.forEach { appendLineIfNeeded("${it.field}: ${it.value}") }
        }
        // With no custom fields the builder stays empty, which hides the view.
        text_custom_fields.setTextOrHide(customFields.toString())
    }

    private fun setUpMedia(session: SessionResult) {
        // The URL goes through imageHelper to fit the screen width before Glide loads it; a blank
        // URL hides the image.
        if (session.mediaUrl.isNotBlank()) {
            Glide.with(this)
                .load(imageHelper.adjustImageUrlToScreenWidth(this, session.mediaUrl))
                .into(image_media)
            image_media.visibility = View.VISIBLE
        } else {
            image_media.visibility = View.GONE
        }
    }

    private fun showMap(session: SessionResult) {
        // A coordinate that does not parse, e.g. a non-numeric text, makes the click do nothing.
        val latitude = session.latitude.toDoubleOrNull() ?: return
        val longitude = session.longitude.toDoubleOrNull() ?: return
        val intent = Intent(this, MapActivity::class.java).apply {
            putExtra(MapActivity.EXTRA_TITLE, session.venue)
            putExtra(MapActivity.EXTRA_ADDRESS, session.address)
            putExtra(MapActivity.EXTRA_LATITUDE, latitude)
            putExtra(MapActivity.EXTRA_LONGITUDE, longitude)
        }
        launchActivity(MapActivity::class.java, intent = intent)
    }

    private fun showUserDetails(person: Person) {
        startActivity(appNavigator.toUserDetailsScreenIntent(this, person))
    }

    private fun hasLocation(session: SessionResult) =
        session.latitude.toDoubleOrNull() != null && session.longitude.toDoubleOrNull() != null

    // Setting the text even when blank clears an older value; whitespace-only text also hides the
    // view.
    private fun TextView.setTextOrHide(value: String) {
        text = value
        visibility = if (value.isBlank()) View.GONE else View.VISIBLE
    }
}
