/*
 * Backs the account screen with state streams and one-off events. BehaviorSubjects keep the latest
 * account state and replay it to each new subscriber, while PublishSubjects carry navigation and
 * message events that reach only current subscribers. The init block seeds the title and account
 * fields. The three toggle handlers and logOut run AccountManager calls on the io scheduler and
 * switch showLoading on and off around them. Every subscription is added to one
 * CompositeDisposable, which onCleared disposes.
 */
package com.ixroro.ui.account

import androidx.lifecycle.ViewModel
import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.models.user.Person
import com.ixroro.network.error.RetrofitException
import com.ixroro.utils.extensions.getInitials
import com.ixroro.utils.extensions.plus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class MyAccountViewModel
@Inject constructor(
    private val accountManager: AccountManager,
    private val appConfigManager: AppConfigManager,
    private val dataManager: DataManager
) : ViewModel() {
  private val toolbarTitle = BehaviorSubject.create<String>()
  private val userAvatar = BehaviorSubject.create<String>()
  private val userInitials = BehaviorSubject.create<String>()
  private val userName = BehaviorSubject.create<Person>()
  private val privacyPolicy = BehaviorSubject.create<Boolean>()
  private val emailReminder = BehaviorSubject.create<Boolean>()
  private val emailAnnouncements = BehaviorSubject.create<Boolean>()
  private val showLoading = BehaviorSubject.create<Boolean>()
  // Events sent while nothing is subscribed are not kept for later subscribers.
  private val messageEvents = PublishSubject.create<String>()
  private val showEventSearchEvents = PublishSubject.create<Unit>()
  private val showScheduleEvents = PublishSubject.create<Unit>()
  private val showAuthEvents = PublishSubject.create<Unit>()
  private val disposables = CompositeDisposable()

  init {
    // Without a config this subject never gets a value, so toolbar title observers receive
    // nothing.
    appConfigManager.getConfig()?.let { config -> toolbarTitle.onNext(config.title) }
    updateAccount()
  }

  override fun onCleared() {
    disposables.dispose()
    super.onCleared()
  }

  fun observeToolbarTitle(): Observable<String> {
    // hide() returns only an Observable, so callers cannot cast it back to the subject and push
    // values into it.
    return toolbarTitle.hide()
  }

  fun observeUserAvatar(): Observable<String> {
    return userAvatar.hide()
  }

  fun observeUserInitials(): Observable<String> {
    return userInitials.hide()
  }

  fun observeUserName(): Observable<Person> {
    return userName.hide()
  }

  fun observePrivacyPolicy(): Observable<Boolean> {
    return privacyPolicy.hide()
  }

  fun observeEmailReminder(): Observable<Boolean> {
    return emailReminder.hide()
  }

  fun observeEmailAnnouncements(): Observable<Boolean> {
    return emailAnnouncements.hide()
  }

  fun observeShowLoading(): Observable<Boolean> {
    return showLoading.hide()
  }

  fun observeMessageEvents(): Observable<String> {
    return messageEvents.hide()
  }

  fun observeShowEventSearchEvents(): Observable<Unit> {
    return showEventSearchEvents.hide()
  }

  fun observeShowScheduleEvents(): Observable<Unit> {
    return showScheduleEvents.hide()
  }

  fun observeShowAuthEvents(): Observable<Unit> {
    // Each subscription runs the authentication check, and its event arrives later from the io
    // thread.
    return showAuthEvents.hide()
        .doOnSubscribe { handleAuthenticationState() }
  }

  fun updateAccount() {
    // With no stored account, none of these subjects is updated.
    accountManager.userAccount?.let {user ->
      privacyPolicy.onNext(user.private)
      emailReminder.onNext(user.optIns.emailNotifications)
      emailAnnouncements.onNext(user.optIns.individualEmails)
      userName.onNext(user)

      val avatarUrl = user.avatarUrl
      // Either the avatar or the initials are emitted, never both; a null or blank avatar URL
      // leads to initials from the username.
      if (!avatarUrl.isNullOrBlank()) {
        userAvatar.onNext(avatarUrl)
      } else {
        userInitials.onNext(user.username.getInitials())
      }
    }
  }

  fun handleSetPrivacyPolicy(on: Boolean) {
    // A missing value counts as false, so with no account loaded a request to turn privacy off
    // returns at once without a call.
    val isPrivate = privacyPolicy.value == true
    if (isPrivate == on) return

    val message = if (on) "on" else "off"
    // doOnEvent runs on both completion and error, so the loading indicator is cleared either way.
    disposables + accountManager.updatePrivacy(on)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { showLoading.onNext(true) }
        .doOnEvent { showLoading.onNext(false) }
        .subscribe({
          // The new value is emitted only after the server call succeeds, not ahead of it.
          privacyPolicy.onNext(on)
          messageEvents.onNext("Successfully turned privacy $message.")
        }, {
          Timber.e(it)
          // A server error message is shown when the error is a RetrofitException that carries
          // one; otherwise a generic text is used.
          messageEvents.onNext((it as? RetrofitException)?.errorResponse?.message ?: "Unable to turn privacy $message.")
          // Re-emitting the old value lets a view bound to this stream reset its switch after a
          // failure.
          privacyPolicy.onNext(isPrivate)
        })
  }

  fun handleSetEmailReminder(on: Boolean) {
    // Same flow as the privacy toggle, applied to email reminders.
    val isOn = emailReminder.value == true
    if (isOn == on) return

    val message = if (on) "on" else "off"
    disposables + accountManager.updateEmailReminder(on)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { showLoading.onNext(true) }
        .doOnEvent { showLoading.onNext(false) }
        .subscribe({
          emailReminder.onNext(on)
          messageEvents.onNext("Successfully turned $message email reminders.")
        }, {
          Timber.e(it)
          messageEvents.onNext((it as? RetrofitException)?.errorResponse?.message ?: "Unable to turn email reminders $message.")
          emailReminder.onNext(isOn)
        })
  }

  fun handleSetEmailAnnouncements(on: Boolean) {
    // Same flow as the privacy toggle, applied to email announcements.
    val isOn = emailAnnouncements.value == true
    if (isOn == on) return

    val message = if (on) "on" else "off"
    disposables + accountManager.updateEmailAnnouncements(on)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { showLoading.onNext(true) }
        .doOnEvent { showLoading.onNext(false) }
        .subscribe({
          emailAnnouncements.onNext(on)
          messageEvents.onNext("Successfully turned $message email announcements.")
        }, {
          Timber.e(it)
          messageEvents.onNext((it as? RetrofitException)?.errorResponse?.message ?: "Unable to turn email announcements $message.")
          emailAnnouncements.onNext(isOn)
        })
  }

  fun logOut() {
    // The config branch inside andThen is evaluated when logOut is called, not after the logout
    // completes.
    disposables + accountManager.logOut()
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { showLoading.onNext(true) }
        .andThen(
            when (appConfigManager.getConfig()?.privacy?.requiresLogin) {
              // Only a config with requiresLogin true deletes local data and opens event search;
              // false, a null setting or no config leads to the schedule.
              true -> dataManager.deleteData().doOnComplete { showEventSearchEvents.onNext(Unit) }
              else -> Completable.complete().doOnComplete { showScheduleEvents.onNext(Unit) }
            }
        )
        .doOnEvent { showLoading.onNext(false) }
        .subscribe({
          // Nothing to do
        }, {
          // A failure in either the logout or the data deletion gives the same message, and no
          // navigation event is sent.
          Timber.e(it)
          messageEvents.onNext("Failed to logout. Please try again")
        })
  }

  fun refreshData() {
    // The two-argument doOnEvent matches a source that finishes with a value or an error.
    disposables + dataManager.startInitialDataImport()
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { showLoading.onNext(true) }
        .doOnEvent { _, _ -> showLoading.onNext(false) }
        .subscribe({
          // The imported value is ignored; success only sends the user to the schedule.
          showScheduleEvents.onNext(Unit)
        }, {
          Timber.e(it)
          messageEvents.onNext("Ran in to an issue trying to get event information. Please logout and try again.")
        })
  }

  private fun handleAuthenticationState() {
    // The user is cleared when they are not logged in or when no account object is stored;
    // otherwise nothing happens.
    when (!accountManager.isLoggedIn() || accountManager.userAccount == null) {
      true -> disposables + accountManager.clearCurrentUser()
          .subscribeOn(Schedulers.io())
          .subscribe({
            showAuthEvents.onNext(Unit)
          }, {
            // If clearing fails, the error is only logged and no auth event is sent.
            Timber.e(it)
          })
      false -> {}
    }
  }
}
