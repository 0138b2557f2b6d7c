/*
 * Holds the reset-password form state and sends the request. email, validationErrors and
 * showLoading are BehaviorSubjects, so a screen that subscribes later still gets their latest
 * value. messageEvents is a PublishSubject, so its messages reach only subscribers present at the
 * time. sendResetRequest validates the stored address, runs the repository call on the io
 * scheduler and turns the outcome into a message; the call's subscription lives until onCleared.
 */
package com.ixroro.ui.auth

import androidx.lifecycle.ViewModel
import com.ixroro.network.error.RetrofitException
import com.ixroro.repositories.AuthRepository
import com.ixroro.utils.extensions.plus
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class ResetPasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val authInputValidator: AuthInputValidator
) : ViewModel() {
    private val email = BehaviorSubject.create<String>()
    private val validationErrors = BehaviorSubject.create<List<AuthFieldErrorType>>()
    private val showLoading = BehaviorSubject.create<Boolean>()
    private val messageEvents = PublishSubject.create<String>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeEmail(): Observable<String> = email.hide()
    fun observeValidationErrors(): Observable<List<AuthFieldErrorType>> = validationErrors.hide()
    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()
    fun observeMessageEvents(): Observable<String> = messageEvents.hide()

    /**
     * The address the log-in or sign-up screen had, if any.
     */
    fun supplyEmail(email: String?) {
        // The first value wins: a later call, or one made after the user typed, leaves email
        // alone.
        if (!this.email.hasValue()) this.email.onNext(email ?: "")
    }

    fun emailInput(input: String) {
        email.onNext(input)
        // Clears an error on the first edit after it is shown. No empty list is sent when there is
        // nothing to clear.
        if (validationErrors.value?.isNotEmpty() == true) validationErrors.onNext(emptyList())
    }

    /**
     * The field takes an e-mail address or a username; the repository sends whichever it is.
     */
    fun sendResetRequest() {
        // Surrounding spaces are dropped, so three spaces trim to "" and are reported as
        // BLANK_EMAIL_NAME. A form that was never filled reads as empty and fails the same way.
        val input = email.value?.trim() ?: ""
        val error = authInputValidator.validateEmailOrName(input)
        if (error != null) {
            validationErrors.onNext(listOf(error))
            return
        }
        // The same trimmed input goes in as both arguments. Loading turns on at subscription and
        // off on success or error, since doOnEvent fires in either case.
        disposables + authRepository.sendForgotPasswordEmail(input, input)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading.onNext(true) }
            .doOnEvent { _, _ -> showLoading.onNext(false) }
            .subscribe({ message ->
                messageEvents.onNext(message)
            }, {
                Timber.e(it)
                // Prefers the server's message from the error body. Any other failure, or an error
                // body without a message, shows the fixed text.
                messageEvents.onNext((it as? RetrofitException)?.errorResponse?.message
                    ?: "Unable to send the reset e-mail. Please try again.")
            })
    }
}
