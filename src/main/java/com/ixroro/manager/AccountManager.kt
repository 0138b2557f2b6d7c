/*
 * Keeps the signed-in user's Person in memory next to the copy kept by the profile repository, and
 * wraps the auth and profile repository calls as Completables. At construction it loads the stored
 * user on the io scheduler into userAccount and into a ReplaySubject that callers of
 * observeInitialValue wait on. Each update method runs the repository update first, then a
 * deferred step builds a changed copy of userAccount and saves it through setCurrentUser, with
 * performance tracking from subscription to completion. Logging in stores the email and tokens,
 * and logging out calls the auth repository before clearing the stored user.
 */
package com.ixroro.manager

import com.ixroro.analytics.AnalyticsManager
import com.ixroro.analytics.PerformanceTrackerName
import com.ixroro.models.user.Person
import com.ixroro.repositories.AuthRepository
import com.ixroro.repositories.ProfileRepository
import com.ixroro.utils.Optional
import com.ixroro.utils.PerformanceTracker
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AccountManager @Inject constructor(
    private val performanceTracker: PerformanceTracker,
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository,
    private val analyticsManager: AnalyticsManager,
) {
    /**
     * Holds the one load result or error for subscribers that arrive late; once it has completed,
     * observeInitialValue no longer reads from it.
     */
    private val initialValue = ReplaySubject.create<Optional<Person>>()

    /**
     * The in-memory user, written by init, setCurrentUser and clearCurrentUser; null until the
     * load finishes, when no user is stored, or after clearing.
     */
    var userAccount: Person? = null
        private set

    init {
        // userAccount is set first, so observeInitialValue already holds the user once
        // initialValue completes. If the load fails, the error is logged and passed on.
        profileRepository.getCurrentUser().subscribeOn(Schedulers.io()).subscribe({
            userAccount = it.readValue()

            initialValue.onNext(it)
            initialValue.onComplete()
        }, {
            Timber.e(it)
            initialValue.onError(it)
        })
    }

    /**
     * After the load completes this returns the cached userAccount, which setCurrentUser may have
     * replaced since.
     */
    fun observeInitialValue(): Single<Optional<Person>> {
        return if (initialValue.hasComplete()) {
            Single.just(userAccount?.let {
                Optional.Value(it)
            } ?: Optional.NoValue)
        } else {
            // Callers that arrive before the load finishes wait here and get the single value once
            // it completes, or the load's error if it failed.
            initialValue.singleOrError()
        }
    }

    /**
     * Saves first; analytics and userAccount change only after the save completes, so a failed
     * save leaves the cache as it was. A null user skips the analytics update but still clears
     * userAccount.
     */
    fun setCurrentUser(user: Person?): Completable {
        return profileRepository.saveCurrentUser(user).doOnComplete {
            if (user != null) {
                analyticsManager.updateUser(user)
            }
            userAccount = user
        }
    }

    fun updatePrivacy(on: Boolean): Completable {
        return profileRepository.updatePrivacy(!on, getEmail())
            .doOnSubscribe { performanceTracker.startNewTracking(PerformanceTrackerName.UPDATE_PRIVACY) }
            .andThen(
                Completable.defer {
                    // defer reads userAccount only once the repository call has completed, not
                    // when updatePrivacy is called; with no cached user changedUser is null, so
                    // null is saved and cached. Tracking ends only on completion, not on error.
                    val changedUser = userAccount?.copy(private = on)
                    setCurrentUser(changedUser).doOnComplete { userAccount = changedUser }
                }.doOnComplete { performanceTracker.endTracking(PerformanceTrackerName.UPDATE_PRIVACY) }
            )
    }

    fun updateEmailReminder(on: Boolean): Completable {
        return profileRepository.updateEmailReminder(on, getEmail())
            .doOnSubscribe { performanceTracker.startNewTracking(PerformanceTrackerName.UPDATE_EMAIL_NOTIFICATION) }
            .andThen(
                Completable.defer {
                    // Copies optIns with only emailNotifications changed, so the other opt-in
                    // flags keep their cached values.
                    val changedUser = userAccount?.let {
                        it.copy(optIns = it.optIns.copy(emailNotifications = on))
                    }
                    setCurrentUser(changedUser).doOnComplete { userAccount = changedUser }
                }.doOnComplete { performanceTracker.endTracking(PerformanceTrackerName.UPDATE_EMAIL_NOTIFICATION) }
            )
    }

    fun updateEmailAnnouncements(on: Boolean): Completable {
        return profileRepository.updateEmailAnnouncements(on, getEmail())
            .doOnSubscribe { performanceTracker.startNewTracking(PerformanceTrackerName.UPDATE_EMAIL_ANNOUNCEMENTS) }
            .andThen(
                Completable.defer {
                    // Same pattern as updateEmailReminder, changing only individualEmails inside
                    // optIns.
                    val changedUser = userAccount?.let {
                        it.copy(optIns = it.optIns.copy(individualEmails = on))
                    }
                    setCurrentUser(changedUser).doOnComplete { userAccount = changedUser }
                }.doOnComplete { performanceTracker.endTracking(PerformanceTrackerName.UPDATE_EMAIL_ANNOUNCEMENTS) }
            )
    }

    fun logIn(email: String, password: String): Completable {
        // Both saves run at once; the Completable finishes when both finish and fails if either
        // fails. userAccount is not set here.
        return authRepository.logIn(email, password).flatMapCompletable { authToken ->
            Completable.mergeArray(
                profileRepository.saveEmail(email),
                profileRepository.saveAccountToken(authToken)
            )
        }
    }

    fun logInWithPasswall(baseUrl: String, passwall: String): Completable {
        return authRepository.logInWithPasswall(baseUrl, passwall).flatMapCompletable { authToken ->
            profileRepository.savePasswallToken(authToken)
        }
    }

    fun signUp(name: String, email: String, password: String): Completable {
        return authRepository.signUp(name, email, password)
    }

    fun logOut(): Completable {
        // The account token is read when logOut is called, not at subscription, and the user is
        // cleared only if the auth logout completes.
        return authRepository.logOut(getAccountToken()).andThen(clearCurrentUser())
    }

    fun isLoggedIn(): Boolean {
        // Login state comes from the stored token, not from userAccount; a blank or
        // whitespace-only token counts as logged out.
        return profileRepository.getAccountToken().isNotBlank()
    }

    fun getEmail(): String {
        // Gives an empty string while no user is cached, and that is what the update methods then
        // send.
        return userAccount?.email ?: ""
    }

    fun getAccountToken(): String {
        return profileRepository.getAccountToken()
    }

    /**
     * Analytics and the cache are cleared only after the stored user is deleted.
     */
    fun clearCurrentUser(): Completable {
        return profileRepository
            .deleteCurrentUser()
            .doOnComplete {
                analyticsManager.clearUser()
                userAccount = null
            }
    }
}
