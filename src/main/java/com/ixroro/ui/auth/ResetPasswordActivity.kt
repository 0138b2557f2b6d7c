/*
 * Wires the reset-password screen to ResetPasswordViewModel. The extra seeds the address first.
 * After that, view model streams drive the field, its error, the loading overlay and the result
 * dialogs, while typing and the send button feed back into the view model. Every subscription goes
 * into one CompositeDisposable, which onDestroy disposes.
 */
package com.ixroro.ui.auth

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.widget.textChanges
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.setTextIfChanged
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.reset_password_activity.*

/**
 * Sends the password-reset e-mail for the address in "extra:email", or one typed in.
 */
class ResetPasswordActivity : BaseDaggerActivity() {
    @Inject lateinit var viewModel: ResetPasswordViewModel
    @Inject lateinit var appNavigator: AppNavigator

    private val disposables = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.ResetPassword

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reset_password_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // supplyEmail only takes effect while the view model has no address yet. A missing extra
        // becomes an empty string.
        viewModel.supplyEmail(intent.getStringExtra(EXTRA_EMAIL))

        // The field follows the view model's address, including the one seeded from the extra.
        disposables + viewModel.observeEmail()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { input_reset_email.setTextIfChanged(it) }
        // Any error shows the same blank-input message, since the only check sendResetRequest
        // makes is for blank input. An empty list clears it.
        disposables + viewModel.observeValidationErrors()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { errors ->
                container_reset_email.error =
                    if (errors.isEmpty()) null else getString(R.string.auth_blank_email_username_error)
            }
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress_container.visibility = if (it) View.VISIBLE else View.GONE }
        // Each message, whether success or failure, opens its own dialog with a single dismiss
        // button.
        disposables + viewModel.observeMessageEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message ->
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.dialog_positive_button) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        // skipInitialValue drops the text the field holds at subscription, so the view model only
        // sees later changes. Each change also clears an error that is showing.
        disposables + input_reset_email.textChanges()
            .skipInitialValue()
            .subscribe { viewModel.emailInput(it.toString()) }
        disposables + button_send_reset.throttleClicks()
            .subscribe { viewModel.sendResetRequest() }
    }

    // Up just finishes this activity, returning to whichever screen started it.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    // Stops every stream subscription before the activity is destroyed.
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_EMAIL = "extra:email"
    }
}
