/*
 * Backs the login and sign-up screens. Form fields and screen flags live in BehaviorSubjects,
 * which views observe read-only and the view model reads back synchronously. login() and signUp()
 * validate their fields first and only call the network when no errors are found. Sign-up success
 * feeds its credentials into the login flow, and login success runs the initial data import.
 * One-shot outcomes go out through PublishSubjects. Every subscription is added to one
 * CompositeDisposable, which is disposed in onCleared.
 */
package com.ixroro.ui.auth

import androidx.lifecycle.ViewModel
import com.ixroro.analytics.AnalyticsManager
import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.persistence.PrefManager
import com.ixroro.repositories.ProfileRepository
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
 * appConfigManager is not kept as a property; it is only read once in init to seed the banner and
 * sign-up flags.
 */
class AuthenticationViewModel @Inject constructor(
    private val accountManager: AccountManager,
    appConfigManager: AppConfigManager,
    private val prefManager: PrefManager,
    private val analyticsManager: AnalyticsManager,
    private val dataManager: DataManager,
    private val profileRepository: ProfileRepository,
    private val authenticationResponseHandler: AuthenticationResponseHandler,
    private val authInputValidator: AuthInputValidator
) : ViewModel() {
    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so a re-attached view
     * gets the current state. login() and signUp() also read them through .value.
     */
    private val bannerUrl = BehaviorSubject.create<String>()
    private val allowSignUp = BehaviorSubject.create<Boolean>()
    private val showBase = BehaviorSubject.create<Boolean>()
    private val showLogin = BehaviorSubject.create<Boolean>()

    private val loginEmail = BehaviorSubject.create<String>()
    private val loginPassword = BehaviorSubject.create<String>()

    private val signUpFullName = BehaviorSubject.create<String>()
    private val signUpEmail = BehaviorSubject.create<String>()
    private val signUpPassword = BehaviorSubject.create<String>()

    private val loginValidationErrors = BehaviorSubject.create<List<AuthFieldErrorType>>()
    private val signUpValidationErrors = BehaviorSubject.create<List<AuthFieldErrorType>>()

    private val showLoading = BehaviorSubject.create<Boolean>()

    /**
     * PublishSubjects do not replay, so an event emitted while nothing is subscribed is lost, and
     * a resubscribing view does not see it again.
     */
    private val accountExistsEvents = PublishSubject.create<Unit>()
    private val myAccountEvents = PublishSubject.create<Unit>()
    private val resetPasswordEvents = PublishSubject.create<String>()
    private val errorMessageEvents = PublishSubject.create<String>()

    private val disposables = CompositeDisposable()

    init {
        // A null config falls back to an empty banner URL and to allowSignUp = false, so sign-up
        // is off unless the config enables it.
        bannerUrl.onNext(appConfigManager.getConfig()?.bannerUrl ?: "")
        allowSignUp.onNext(appConfigManager.getConfig()?.privacy?.allowSignUp ?: false)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * hide() returns a plain Observable, so callers cannot cast it back to a subject and push
     * values.
     */
    fun observeBannerUrl(): Observable<String> = bannerUrl.hide()
    fun observeAllowSignUp(): Observable<Boolean> = allowSignUp.hide()
    fun observeShowBase(): Observable<Boolean> = showBase.hide()
    fun observeShowLogin(): Observable<Boolean> = showLogin.hide()

    fun observeLoginEmail(): Observable<String> = loginEmail.hide()
    fun observeLoginPassword(): Observable<String> = loginPassword.hide()

    fun observeSignUpFullName(): Observable<String> = signUpFullName.hide()
    fun observeSignUpEmail(): Observable<String> = signUpEmail.hide()
    fun observeSignUpPassword(): Observable<String> = signUpPassword.hide()

    fun observeLoginValidationErrors(): Observable<List<AuthFieldErrorType>> =
        loginValidationErrors.hide()

    fun observeSignUpValidationErrors(): Observable<List<AuthFieldErrorType>> =
        signUpValidationErrors.hide()

    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()

    fun observeAccountExistsEvents(): Observable<Unit> = accountExistsEvents.hide()
    fun observeMyAccountEvents(): Observable<Unit> = myAccountEvents.hide()
    fun observeResetPasswordEvents(): Observable<String> = resetPasswordEvents.hide()
    fun observeErrorMessageEvents(): Observable<String> = errorMessageEvents.hide()

    fun login() {
        // A field that was never typed into reads as "", so the validator reports it as blank
        // instead of the code failing on null.
        val email = loginEmail.value ?: ""
        val password = loginPassword.value ?: ""

        val errors = mutableListOf<AuthFieldErrorType>()
        val emailNameError = authInputValidator.validateEmailOrName(email)
        val passwordError = authInputValidator.validatePassword(password)

        if (emailNameError != null) {
            errors.add(emailNameError)
        }

        if (passwordError != null) {
            errors.add(passwordError)
        }

        // When validation fails, the whole error list is published and no loading indicator or
        // network call starts.
        if (errors.isNotEmpty()) {
            loginValidationErrors.onNext(errors)
        } else {
            showLoading.onNext(true)
            // defer reads getAccountToken() only after logIn completes rather than when the chain
            // is built. setCurrentUser's Completable is turned back into the user via toSingle.
            // There is no observeOn, so the callbacks and subject emissions run on the io
            // scheduler thread.
            disposables +
                accountManager.logIn(email, password)
                    .subscribeOn(Schedulers.io())
                    .andThen(Single.defer { profileRepository.fetchUser("", profileRepository.getAccountToken()) })
                    .flatMap { user ->
                        accountManager.setCurrentUser(user).toSingle { user }
                    }
                    .subscribe(
                        { person ->
                            analyticsManager.updateUser(person)
                            // showLoading stays true here; getInitialData turns it off when the
                            // import finishes either way.
                            getInitialData()
                        },
                        { error ->
                            handleLoginSignUpError(error, true)
                        }
                    )
        }
    }

    /**
     * Sign-up validates the name and the email separately, while login accepts either an email or
     * a name in one field.
     */
    fun signUp() {
        val fullName = signUpFullName.value ?: ""
        val email = signUpEmail.value ?: ""
        val password = signUpPassword.value ?: ""

        val errors = mutableListOf<AuthFieldErrorType>()
        val fullNameError = authInputValidator.validateName(fullName)
        val emailError = authInputValidator.validateEmail(email)
        val passwordError = authInputValidator.validatePassword(password)

        if (fullNameError != null) {
            errors.add(fullNameError)
        }

        if (emailError != null) {
            errors.add(emailError)
        }

        if (passwordError != null) {
            errors.add(passwordError)
        }

        if (errors.isNotEmpty()) {
            signUpValidationErrors.onNext(errors)
        } else {
            showLoading.onNext(true)
            // On success the same credentials are written into the login subjects and login() is
            // called. login() validates again, sets loading again and runs the full login chain.
            disposables +
                accountManager.signUp(fullName, email, password)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            // Log straight in with the newly created credentials
                            loginEmail.onNext(email)
                            loginPassword.onNext(password)
                            login()
                        },
                        { error -> handleLoginSignUpError(error, false) }
                    )
        }
    }

    /**
     * Each input handler stores the new value and clears only the errors belonging to that field.
     * It does not re-validate, so typing a blank value still clears the blank error until the next
     * submit.
     */
    fun loginEmailInput(email: String) {
        loginEmail.onNext(email)
        updateLoginValidationErrorsAfterInput(listOf(AuthFieldErrorType.BLANK_EMAIL_NAME))
    }

    fun loginPasswordInput(password: String) {
        loginPassword.onNext(password)
        updateLoginValidationErrorsAfterInput(listOf(AuthFieldErrorType.BLANK_PASSWORD))
    }

    fun signUpFullNameInput(fullName: String) {
        signUpFullName.onNext(fullName)
        updateSignUpValidationErrorsAfterInput(listOf(AuthFieldErrorType.BLANK_NAME))
    }

    fun signUpEmailInput(email: String) {
        signUpEmail.onNext(email)
        // Editing the email clears both BLANK_EMAIL and INVALID_EMAIL, since either one may be
        // stale after the change.
        updateSignUpValidationErrorsAfterInput(
            listOf(
                AuthFieldErrorType.BLANK_EMAIL,
                AuthFieldErrorType.INVALID_EMAIL
            )
        )
    }

    fun signUpPasswordInput(password: String) {
        signUpPassword.onNext(password)
        updateSignUpValidationErrorsAfterInput(listOf(AuthFieldErrorType.BLANK_PASSWORD))
    }

    /**
     * Emits the current allowSignUp flag rather than a fixed true, so the view can decide from it;
     * it falls back to false when unset.
     */
    fun handleShowBaseView() {
        showBase.onNext(allowSignUp.value ?: false)
    }

    fun handleShowLoginView() {
        showLogin.onNext(allowSignUp.value ?: false)
    }

    /**
     * Pre-fills the login email with the address that hit the account-exists error before
     * switching views.
     */
    fun handleLoginFromAccountExists() {
        loginEmail.onNext(signUpEmail.value ?: "")
        handleShowLoginView()
    }

    fun handleResetPasswordFromAccountExists() {
        resetPasswordEvents.onNext(signUpEmail.value ?: "")
    }

    /**
     * doOnSubscribe sets lastUpdateTime to 0 before the import starts. doOnEvent fires on both
     * success and error, so loading is hidden in both cases before myAccountEvents or the error
     * message is emitted.
     */
    private fun getInitialData() {
        disposables +
            dataManager
                .startInitialDataImport()
                .subscribeOn(Schedulers.io())
                // Reset the last update time so the import starts from scratch
                .doOnSubscribe { prefManager.lastUpdateTime = 0 }
                .doOnEvent { _, _ -> showLoading.onNext(false) }
                .subscribe(
                    { myAccountEvents.onNext(Unit) },
                    { error ->
                        Timber.e(error)
                        errorMessageEvents.onNext("Ran in to an issue trying to get event information. Please login and try again.")
                    }
                )
    }

    /**
     * fromLogin is passed to the response handler so it can choose a message for login or for
     * sign-up.
     */
    private fun handleLoginSignUpError(error: Throwable, fromLogin: Boolean) {
        Timber.e(error)

        // The current user is cleared without waiting for it; if clearing fails, that failure is
        // only logged and does not affect the message shown below.
        disposables +
            accountManager.clearCurrentUser()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {},
                    { clearUserError -> Timber.e(clearUserError) }
                )

        showLoading.onNext(false)

        // The account-exists case is checked first and goes to its own event, so it never also
        // produces an error message.
        if (authenticationResponseHandler.isAccountExistsError(error)) {
            accountExistsEvents.onNext(Unit)
        } else {
            val message = authenticationResponseHandler.getErrorMessage(error, fromLogin)
            errorMessageEvents.onNext(message)
        }
    }

    /**
     * Emits only when at least one of the errors being removed is present, which avoids redundant
     * emissions. Example: [BLANK_EMAIL_NAME, BLANK_PASSWORD] with errorsToRemove [BLANK_PASSWORD]
     * becomes [BLANK_EMAIL_NAME].
     */
    private fun updateLoginValidationErrorsAfterInput(errorsToRemove: List<AuthFieldErrorType>) {
        val currentErrors = loginValidationErrors.value ?: emptyList()
        if (currentErrors.isNotEmpty()) {
            val intersect = currentErrors.intersect(errorsToRemove)
            if (intersect.isNotEmpty()) {
                loginValidationErrors.onNext(currentErrors.minus(errorsToRemove))
            }
        }
    }

    /**
     * Same rule for sign-up: [BLANK_NAME, INVALID_EMAIL] with errorsToRemove [BLANK_EMAIL,
     * INVALID_EMAIL] becomes [BLANK_NAME]. With errorsToRemove [BLANK_PASSWORD], the intersection
     * is empty and nothing is emitted.
     */
    private fun updateSignUpValidationErrorsAfterInput(errorsToRemove: List<AuthFieldErrorType>) {
        val currentErrors = signUpValidationErrors.value ?: emptyList()
        if (currentErrors.isNotEmpty()) {
            val intersect = currentErrors.intersect(errorsToRemove)
            if (intersect.isNotEmpty()) {
                signUpValidationErrors.onNext(currentErrors.minus(errorsToRemove))
            }
        }
    }
}
