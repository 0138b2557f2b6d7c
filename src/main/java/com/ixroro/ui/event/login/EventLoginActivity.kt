/*
 * Reads the event from one of two intent extras and hands its title, host and privacy to
 * EventLoginViewModel. It then mirrors the view model's streams onto the screen. Each stream is
 * observed on the main thread and kept in one CompositeDisposable, which is disposed in onDestroy.
 * Throttled clicks on the login button pass the trimmed e-mail or name and the password to logIn.
 * A show-event signal opens the schedule screen and closes this one.
 */
package com.ixroro.ui.event.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.models.event.Event
import com.ixroro.models.event.EventSearchItem
import com.ixroro.ui.auth.AuthFieldErrorType
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.utils.extensions.hideKeyboard
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.event_login_activity.*

/**
 * Logs in to the event in "app_list_item" (from the event list) or "search_item" (from search).
 */
class EventLoginActivity : BaseDaggerActivity() {
    @Inject lateinit var viewModel: EventLoginViewModel
    @Inject lateinit var appNavigator: AppNavigator

    private val disposables = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.EventLogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_login_activity)

        // The event-list extra takes precedence, and the search extra is read only when the first
        // is missing. With neither, the activity finishes before any subscription is made.
        intent.getParcelableExtra<Event>(EXTRA_APP_LIST_ITEM)?.let {
            viewModel.supplyEvent(it.title, it.baseUrl, it.privacy)
        } ?: intent.getParcelableExtra<EventSearchItem>(EXTRA_SEARCH_ITEM)?.let {
            viewModel.supplyEvent(it.title, it.baseUrl, it.privacy)
        } ?: return finish()

        disposables + viewModel.observeEventTitle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text_event_title.text = it }
        // A passwall event asks only for a password, so the e-mail field is hidden and the message
        // text switches.
        disposables + viewModel.observeRequiresPasswall()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { passwall ->
                container_login_email.isVisible = !passwall
                text_event_login_message.setText(
                    if (passwall) R.string.event_login_passwall_message else R.string.event_login_account_message)
            }
        // Each field shows its error only while the latest validation list contains that field's
        // type. An empty list clears both fields.
        disposables + viewModel.observeValidationErrors()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { errors ->
                container_login_email.error = if (errors.contains(AuthFieldErrorType.BLANK_EMAIL_NAME))
                    getString(R.string.auth_blank_email_username_error) else null
                container_login_password.error = if (errors.contains(AuthFieldErrorType.BLANK_PASSWORD))
                    getString(R.string.auth_password_blank_error) else null
            }
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress_container.isVisible = it }
        disposables + viewModel.observeErrorMessageEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message ->
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.dialog_positive_button) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        // CLEAR_TOP closes any activities above an existing schedule screen in the task. Finishing
        // takes this login screen off the back stack, so Back does not return to it.
        disposables + viewModel.observeShowEventEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                hideKeyboard(currentFocus)
                startActivity(appNavigator.toScheduleScreenIntent(this).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP })
                finish()
            }
        // Only the e-mail or name is trimmed; the password is sent exactly as typed.
        disposables + button_login_action.throttleClicks()
            .subscribe {
                viewModel.logIn(input_login_email.text.toString().trim(), input_login_password.text.toString())
            }
    }

    // Disposing before super ends every view subscription, so no later emission touches the views
    // of a destroyed activity.
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_APP_LIST_ITEM = "app_list_item"
        const val EXTRA_SEARCH_ITEM = "search_item"
    }
}
