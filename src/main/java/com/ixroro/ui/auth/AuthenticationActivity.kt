/*
 * Runs a sign-in screen with three panels that replace one another: a base choice panel, a log-in
 * form and a sign-up form, all backed by an injected AuthenticationViewModel. onCreate inflates
 * the layout, then subscribes to view-model streams that set field text, validation errors, the
 * loading overlay, the backdrop image and which panel is visible. It also subscribes to click and
 * text-change streams that send user actions back to the view model. Text fields are bound both
 * ways: typing goes out through the *Input methods, and the model's values come back through
 * setTextIfChanged. Every subscription shares one CompositeDisposable that onDestroy disposes, and
 * every view-model stream is moved to the main thread before it touches views.
 */
package com.ixroro.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.widget.textChanges
import com.ixroro.BuildConfig
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.models.config.AppType
import com.ixroro.ui.account.WebViewActivity
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.utils.extensions.hideKeyboard
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.setTextIfChanged
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.authentication_activity.*
import timber.log.Timber

class AuthenticationActivity : BaseDaggerActivity() {

    /**
     * Both fields are lateinit, so they must be injected before onCreate's subscriptions read
     * them; reading either earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModel: AuthenticationViewModel
    @Inject lateinit var appNavigator: AppNavigator

    /**
     * Holds every subscription this activity makes, view-model streams and view clicks alike, so
     * all of them end together when onDestroy disposes it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reports this activity as the Auth screen through the base class's analyticsScreen property.
     */
    override val analyticsScreen: Screens = Screens.Auth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set first because every synthetic view reference used by the setup
        // and observe calls below resolves against it.
        setContentView(R.layout.authentication_activity)

        setUpSupportText()
        setUpTermsOfService()
        setUpChangeEventsButtons()

        observeBannerUrl()
        observeAllowSignUp()
        observeShowBase()
        observeShowLogin()
        observeLoginEmail()
        observeLoginPassword()
        observeSignUpFullName()
        observeSignUpEmail()
        observeSignUpPassword()
        observeLoginValidationErrors()
        observeSignUpValidationErrors()
        observeShowLoading()
        observeAccountExistsEvents()
        observeMyAccountEvents()
        observeResetPasswordEvents()
        observeErrorMessageEvents()
        observeLoginOptionButtonClicks()
        observeSignUpOptionButtonClicks()
        observeLoginButtonClicks()
        observeSignUpButtonClicks()
        observeReturnToLoginClicks()
        observeReturnToSignUpClicks()
        observeForgotPasswordClicks()
        observeSupportLinkClicks()
        observeLoginSupportLinkClicks()
        observeSignUpSupportLinkClicks()
        // The text-input observers skip their initial value, so subscribing them does not push the
        // layout's starting text to the view model.
        observeLoginEmailInput()
        observeLoginPasswordInput()
        observeSignUpFullNameInput()
        observeSignUpEmailInput()
        observeSignUpPasswordInput()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops further emissions from reaching the views and
        // dialogs of a finishing activity.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        when {
            // From the log-in or sign-up form, Back asks the view model to return to the base
            // panel instead of closing the activity; the default behaviour runs only when neither
            // form is visible.
            group_log_in.visibility == View.VISIBLE || group_sign_up.visibility == View.VISIBLE -> viewModel.handleShowBaseView()
            else -> super.onBackPressed()
        }
    }

    private fun setUpSupportText() {
        // All three support buttons get the same label, with the build's VERSION_NAME appended so
        // the running version shows on each support entry.
        button_support_link.text = "Get Support - ${BuildConfig.VERSION_NAME}"
        button_support_login.text = "Get Support - ${BuildConfig.VERSION_NAME}"
        button_support_sign_up.text = "Get Support - ${BuildConfig.VERSION_NAME}"
    }

    private fun setUpTermsOfService() {
        val termsClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Each span opens its URL resource in WebViewActivity under a fixed title, through
                // openWebView.
                openWebView(getString(R.string.url_terms), "Terms of Service")
            }
        }

        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                openWebView(getString(R.string.url_privacy), "Privacy Policy")
            }
        }

        // The spans index fixed character positions of the terms_of_service string, end-exclusive:
        // 13 to 29 covers 16 characters and 48 to 62 covers 14. If the resource text is reworded
        // the offsets must move with it, and a text shorter than 62 characters makes setSpan throw
        // IndexOutOfBoundsException.
        val spannable = SpannableString(getString(R.string.terms_of_service)).apply {
            // Terms of service
            setSpan(termsClickableSpan, 13, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Privacy policy
            setSpan(privacyClickableSpan, 48, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        button_terms_of_service.text = spannable
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // neither link would respond.
        button_terms_of_service.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setUpChangeEventsButtons() {
        // The three change-events click streams are subscribed only when allowChangeEvents is
        // true, matching the show methods, which keep those buttons GONE otherwise.
        if (allowChangeEvents()) {
            observeChangeEventsButtonClicks()
            observeLoginChangeEventsClicks()
            observeSignUpChangeEventsClicks()
        }
    }

    private fun observeBannerUrl() {
        disposables + viewModel
                .observeBannerUrl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ url ->
                    when {
                        // The backdrop is only updated when one of the two AppType values is the
                        // build flavour. Otherwise each URL is ignored and the backdrop visibility
                        // is left as it was.
                        AppType.MULTI.type == BuildConfig.FLAVOR || AppType.SINGLE.type == BuildConfig.FLAVOR -> {
                            // A blank URL, including one made only of whitespace, hides the
                            // backdrop instead of loading it; a non-blank URL is handed to Glide,
                            // and the view is made visible right after the request starts, without
                            // waiting for the image.
                            if (!url.isBlank()) {
                                Glide.with(this)
                                        .load(url)
                                        .into(image_backdrop)
                                image_backdrop.visibility = View.VISIBLE
                            } else {
                                image_backdrop.visibility = View.GONE
                            }
                        }
                    }
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeAllowSignUp() {
        disposables + viewModel
                .observeAllowSignUp()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ allowSignUp ->
                    button_sign_up.visibility = if (allowSignUp) View.VISIBLE else View.GONE
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeShowBase() {
        disposables + viewModel
                .observeShowBase()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ allowSignUp ->
                    showBaseScreen(allowSignUp)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeShowLogin() {
        disposables + viewModel
                .observeShowLogin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ allowSignUp ->
                    showLoginViews(allowSignUp)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeLoginEmail() {
        disposables + viewModel
                .observeLoginEmail()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginEmail ->
                    input_login_email.setTextIfChanged(loginEmail)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeLoginPassword() {
        disposables + viewModel
                .observeLoginPassword()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginPassword ->
                    input_login_password.setTextIfChanged(loginPassword)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeSignUpFullName() {
        disposables + viewModel
                .observeSignUpFullName()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ signUpFullName ->
                    sign_up_name.setTextIfChanged(signUpFullName)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeSignUpEmail() {
        disposables + viewModel
                .observeSignUpEmail()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ signUpEmail ->
                    input_sign_up_email.setTextIfChanged(signUpEmail)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeSignUpPassword() {
        disposables + viewModel
                .observeSignUpPassword()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ signUpPassword ->
                    input_sign_up_password.setTextIfChanged(signUpPassword)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeLoginValidationErrors() {
        disposables + viewModel
                .observeLoginValidationErrors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ errors ->
                    when {
                        // Each emission rewrites both login fields: a type present in errors sets
                        // its message, and an absent type clears the error to null, so an empty
                        // collection clears both.
                        errors.contains(AuthFieldErrorType.BLANK_EMAIL_NAME) -> container_login_email.error = getString(R.string.auth_blank_email_username_error)
                        else -> container_login_email.error = null
                    }

                    when {
                        errors.contains(AuthFieldErrorType.BLANK_PASSWORD) -> container_login_password.error = getString(R.string.auth_password_blank_error)
                        else -> container_login_password.error = null
                    }
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeSignUpValidationErrors() {
        disposables + viewModel
                .observeSignUpValidationErrors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ errors ->
                    when {
                        // As with login, each of the three sign-up containers is either set or
                        // cleared on every emission.
                        errors.contains(AuthFieldErrorType.BLANK_NAME) -> container_sign_up_name.error = getString(R.string.auth_name_blank_error)
                        else -> container_sign_up_name.error = null
                    }

                    when {
                        // The when takes the first matching branch, so BLANK_EMAIL wins: an
                        // emission holding both BLANK_EMAIL and INVALID_EMAIL shows only the
                        // blank-email message.
                        errors.contains(AuthFieldErrorType.BLANK_EMAIL) -> container_sign_up_email.error = getString(R.string.auth_blank_email_error)
                        errors.contains(AuthFieldErrorType.INVALID_EMAIL) -> container_sign_up_email.error = getString(R.string.auth_invalid_email_error)
                        else -> container_sign_up_email.error = null
                    }

                    when {
                        // BLANK_PASSWORD is the same type the login list uses, but each stream
                        // drives only its own form's password container.
                        errors.contains(AuthFieldErrorType.BLANK_PASSWORD) -> container_sign_up_password.error = getString(R.string.auth_password_blank_error)
                        else -> container_sign_up_password.error = null
                    }
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeShowLoading() {
        disposables + viewModel
                .observeShowLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ visible ->
                    progress_container.visibility = if (visible) View.VISIBLE else View.GONE
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeAccountExistsEvents() {
        disposables + viewModel
                .observeAccountExistsEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Shown when the model signals an account already exists for the email; both
                    // buttons defer to the view model and then dismiss the dialog.
                    AlertDialog.Builder(this)
                            .setMessage("You already have an account with this email. Log in here or reset your password.")
                            .setPositiveButton("Login") { dialog, id ->
                                viewModel.handleLoginFromAccountExists()
                                dialog.dismiss()
                            }
                            .setNegativeButton("Reset Password") { dialog, id ->
                                viewModel.handleResetPasswordFromAccountExists()
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeMyAccountEvents() {
        disposables + viewModel
                .observeMyAccountEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Hides the keyboard before leaving; finish then removes this activity, so
                    // Back from My Account does not return to the sign-in forms.
                    hideKeyboard(currentFocus)
                    startActivity(appNavigator.toMyAccountScreenIntent(this))
                    finish()
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeResetPasswordEvents() {
        disposables + viewModel
                .observeResetPasswordEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ email ->
                    val intent = Intent(this, ResetPasswordActivity::class.java).apply {
                        // The email comes from the event's value, unlike
                        // observeForgotPasswordClicks, which reads it straight from the login
                        // field.
                        putExtra(ResetPasswordActivity.EXTRA_EMAIL, email)
                    }

                    launchActivity(ResetPasswordActivity::class.java, intent = intent)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeErrorMessageEvents() {
        disposables + viewModel
                .observeErrorMessageEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ message ->
                    AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton(R.string.dialog_positive_button) { dialog, _ ->
                                progress_container.visibility = View.GONE
                                // Confirming also hides the loading overlay directly, so the form
                                // is usable again after an error without waiting for
                                // observeShowLoading.
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun observeLoginOptionButtonClicks() {
        disposables + button_login
                .throttleClicks()
                .subscribe {
                    // Opening log-in goes through the view model; showLoginViews itself runs only
                    // from the observeShowLogin subscriber.
                    viewModel.handleShowLoginView()
                }
    }

    private fun observeSignUpOptionButtonClicks() {
        disposables + button_sign_up
                .throttleClicks()
                .subscribe {
                    // Switches to the sign-up form locally, with no view-model call.
                    showSignUp()
                }
    }

    private fun observeChangeEventsButtonClicks() {
        disposables + button_change_events
                .throttleClicks()
                .subscribe {
                    // One change-events button exists per panel (this one, login and sign-up), and
                    // all three share navigateToChangeEvents.
                    navigateToChangeEvents()
                }
    }

    private fun observeLoginButtonClicks() {
        disposables + button_login_action
                .throttleClicks()
                .subscribe {
                    // Submits whatever the view model holds; field values reach it through the
                    // text-change observers, not from this click.
                    viewModel.login()
                }
    }

    private fun observeSignUpButtonClicks() {
        disposables + button_sign_up_action
                .throttleClicks()
                .subscribe {
                    viewModel.signUp()
                }
    }

    private fun observeReturnToLoginClicks() {
        disposables + button_return_to_login
                .throttleClicks()
                .subscribe {
                    viewModel.handleShowLoginView()
                }
    }

    private fun observeReturnToSignUpClicks() {
        disposables + button_return_to_sign_up
                .throttleClicks()
                .subscribe {
                    showSignUp()
                }
    }

    private fun observeForgotPasswordClicks() {
        disposables + button_forgot_password
                .throttleClicks()
                .subscribe {
                    val intent = Intent(this, ResetPasswordActivity::class.java).apply {
                        // Passes the login field's trimmed text, or null if the field or its text
                        // is null; a field holding only spaces yields an empty string.
                        putExtra(ResetPasswordActivity.EXTRA_EMAIL, input_login_email?.text?.trim()?.toString())
                    }

                    launchActivity(ResetPasswordActivity::class.java, intent = intent)
                }
    }

    private fun observeLoginChangeEventsClicks() {
        disposables + button_change_events_login
                .throttleClicks()
                .subscribe {
                    navigateToChangeEvents()
                }
    }

    private fun observeSignUpChangeEventsClicks() {
        disposables + button_change_events_sign_up
                .throttleClicks()
                .subscribe {
                    navigateToChangeEvents()
                }
    }

    private fun observeSupportLinkClicks() {
        disposables + button_support_link
                .throttleClicks()
                .subscribe {
                    // The support buttons on the base, login and sign-up panels all open the same
                    // destination through navigateToSupport.
                    navigateToSupport()
                }
    }

    private fun observeLoginSupportLinkClicks() {
        disposables + button_support_login
                .throttleClicks()
                .subscribe {
                    navigateToSupport()
                }
    }

    private fun observeSignUpSupportLinkClicks() {
        disposables + button_support_sign_up
                .throttleClicks()
                .subscribe {
                    navigateToSupport()
                }
    }

    private fun observeLoginEmailInput() {
        disposables + input_login_email
                .textChanges()
                .skipInitialValue()
                .subscribe {
                    viewModel.loginEmailInput(it.toString())
                }
    }

    private fun observeLoginPasswordInput() {
        disposables + input_login_password
                .textChanges()
                .skipInitialValue()
                .subscribe {
                    viewModel.loginPasswordInput(it.toString())
                }
    }

    private fun observeSignUpFullNameInput() {
        disposables + sign_up_name
                .textChanges()
                .skipInitialValue()
                .subscribe {
                    viewModel.signUpFullNameInput(it.toString())
                }
    }

    private fun observeSignUpEmailInput() {
        disposables + input_sign_up_email
                .textChanges()
                .skipInitialValue()
                .subscribe {
                    viewModel.signUpEmailInput(it.toString())
                }
    }

    private fun observeSignUpPasswordInput() {
        disposables + input_sign_up_password
                .textChanges()
                .skipInitialValue()
                .subscribe {
                    viewModel.signUpPasswordInput(it.toString())
                }
    }

    private fun showBaseScreen(allowSignUp: Boolean) {
        // Each show method first hides the other two panels, so after any of them runs exactly one
        // of group_base, group_log_in and group_sign_up is visible, which onBackPressed relies on.
        hideLoginViews()
        hideSignUp()
        group_base.visibility = View.VISIBLE
        // The change-events button follows allowChangeEvents on every show, and hideBaseScreen
        // sets it GONE, so it never stays visible on another panel.
        button_change_events.visibility = if (allowChangeEvents()) View.VISIBLE else View.GONE
        button_sign_up.visibility = if (allowSignUp) View.VISIBLE else View.GONE
        // The base panel shares sign_up_header with the sign-up form; only the log-in form uses
        // auth_header.
        text_header.setText(R.string.sign_up_header)
    }

    private fun hideBaseScreen() {
        group_base.visibility = View.GONE
        button_change_events.visibility = View.GONE
        button_sign_up.visibility = View.GONE
    }

    private fun showLoginViews(allowSignUp: Boolean) {
        hideBaseScreen()
        hideSignUp()
        group_log_in.visibility = View.VISIBLE
        button_change_events_login.visibility = if (allowChangeEvents()) View.VISIBLE else View.GONE
        // Here the flag controls the link from log-in to sign-up rather than a sign-up button.
        button_return_to_sign_up.visibility = if (allowSignUp) View.VISIBLE else View.GONE
        text_header.setText(R.string.auth_header)
    }

    private fun hideLoginViews() {
        group_log_in.visibility = View.GONE
        button_change_events_login.visibility = View.GONE
        button_return_to_sign_up.visibility = View.GONE
    }

    private fun showSignUp() {
        hideBaseScreen()
        hideLoginViews()
        group_sign_up.visibility = View.VISIBLE
        // Unlike the other two show methods, showSignUp takes no allowSignUp flag and changes no
        // sign-up button visibility.
        button_change_events_sign_up.visibility = if (allowChangeEvents()) View.VISIBLE else View.GONE
        text_header.setText(R.string.sign_up_header)
    }

    private fun hideSignUp() {
        group_sign_up.visibility = View.GONE
        button_change_events_sign_up.visibility = View.GONE
    }

    private fun navigateToChangeEvents() {
        // Opens event search through the base class's launchActivity with no extras.
        launchActivity(EventSearchActivity::class.java)
    }

    private fun navigateToSupport() {
        // The support intent is built by the injected AppNavigator rather than here.
        startActivity(appNavigator.toSupportScreenIntent(this))
    }

    /**
     * Builds the URL and title extras on an intent passed to launchActivity as intent.
     */
    private fun openWebView(urlString: String, title: String) {
        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra(WebViewActivity.EXTRA_URL, urlString)
            putExtra(WebViewActivity.EXTRA_TITLE, title)
        }

        launchActivity(WebViewActivity::class.java, intent = intent)
    }

    private fun allowChangeEvents(): Boolean {
        // True for every flavour except the one equal to AppType.SINGLE's type, so those builds
        // neither show nor wire the change-events buttons, while observeBannerUrl still loads
        // backdrops for them.
        return AppType.SINGLE.type != BuildConfig.FLAVOR
    }
}
