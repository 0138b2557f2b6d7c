/*
 * Holds the login screen's state in Rx subjects. Behaviour subjects replay the title, passwall
 * flag, validation errors and loading flag to late subscribers. Publish subjects carry one-shot
 * error messages and the show-event signal. supplyEvent must run before logIn, because logIn reads
 * the baseUrl and passwall flag that supplyEvent sets. logIn validates the input, runs either the
 * passwall or the account login, and on success resets the last update time and starts the initial
 * data import for the event's host.
 */
package com.ixroro.ui.event.login

import androidx.lifecycle.ViewModel
import com.ixroro.manager.AccountManager
import com.ixroro.manager.DataManager
import com.ixroro.models.user.Privacy
import com.ixroro.network.error.RetrofitException
import com.ixroro.persistence.PrefManager
import com.ixroro.repositories.ProfileRepository
import com.ixroro.ui.auth.AuthFieldErrorType
import com.ixroro.ui.auth.AuthInputValidator
import com.ixroro.utils.extensions.plus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

/**
 * Opens an event that is behind a passwall password, or that needs an account, then imports it.
 */
class EventLoginViewModel @Inject constructor(
    private val accountManager: AccountManager,
    private val dataManager: DataManager,
    private val prefManager: PrefManager,
    private val profileRepository: ProfileRepository,
    private val authInputValidator: AuthInputValidator
) : ViewModel() {
    /**
     * Reading this before supplyEvent has set it throws, so logIn depends on supplyEvent having
     * run.
     */
    private lateinit var baseUrl: String
    private val eventTitle = BehaviorSubject.create<String>()
    private val requiresPasswall = BehaviorSubject.create<Boolean>()
    private val validationErrors = BehaviorSubject.create<List<AuthFieldErrorType>>()
    private val showLoading = BehaviorSubject.create<Boolean>()
    private val errorMessageEvents = PublishSubject.create<String>()
    private val showEventEvents = PublishSubject.create<Unit>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeEventTitle(): Observable<String> = eventTitle.hide()
    fun observeRequiresPasswall(): Observable<Boolean> = requiresPasswall.hide()
    fun observeValidationErrors(): Observable<List<AuthFieldErrorType>> = validationErrors.hide()
    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()
    fun observeErrorMessageEvents(): Observable<String> = errorMessageEvents.hide()
    fun observeShowEventEvents(): Observable<Unit> = showEventEvents.hide()

    fun supplyEvent(title: String, baseUrl: String, privacy: Privacy) {
        this.baseUrl = baseUrl
        eventTitle.onNext(title)
        requiresPasswall.onNext(privacy.requiresPasswall)
    }

    /**
     * A passwall event takes only the password; an event that needs an account takes the user's
     * e-mail or username too, logs them in and keeps them as the current user.
     */
    fun logIn(emailOrName: String, password: String) {
        // With no value yet, the flag counts as false, so the account path and the e-mail check
        // apply.
        val passwall = requiresPasswall.value == true
        // listOfNotNull drops the validators' null results, so an empty list means no field
        // failed.
        val errors = listOfNotNull(
            if (passwall) null else authInputValidator.validateEmailOrName(emailOrName),
            authInputValidator.validatePassword(password)
        )
        // Published even when empty, so errors from an earlier attempt are cleared on screen.
        validationErrors.onNext(errors)
        if (errors.isNotEmpty()) return

        val logIn = if (passwall) {
            accountManager.logInWithPasswall(baseUrl, password)
        } else {
            // The user fetch is deferred, so getAccountToken is read only after logIn has
            // completed rather than when the chain is built.
            accountManager.logIn(emailOrName, password)
                .andThen(Single.defer { profileRepository.fetchUser(baseUrl, accountManager.getAccountToken()) })
                .flatMapCompletable { accountManager.setCurrentUser(it) }
        }
        // doOnSubscribe sets the loading flag as soon as subscribe is called, and doOnEvent clears
        // it on success and failure alike. Work runs on the io scheduler and is disposed in
        // onCleared.
        disposables + logIn
            // Deferred, so the event's host is taken on only once the log-in has succeeded.
            .andThen(Single.defer {
                prefManager.lastUpdateTime = 0L
                dataManager.startInitialDataImport(baseUrl)
            })
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading.onNext(true) }
            .doOnEvent { _, _ -> showLoading.onNext(false) }
            .subscribe({
                showEventEvents.onNext(Unit)
            }, {
                Timber.e(it)
                // A RetrofitException's server message is shown when present. Any other error, or
                // one with no message, gets the fixed text.
                errorMessageEvents.onNext((it as? RetrofitException)?.errorResponse?.message
                    ?: "Unable to open the event. Please try again.")
            })
    }
}
