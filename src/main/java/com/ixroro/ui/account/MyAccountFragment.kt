/*
 * Shows the signed-in user's account screen by subscribing to MyAccountViewModel streams once the
 * view exists, and turning their values into view updates, toasts and navigation. User actions
 * travel the other way: the switches, the buttons and the profile editor's result all call view
 * model methods. Every stream subscription shares one CompositeDisposable that lives until
 * onDestroy. Each stream is moved to the main thread before it touches a view.
 */
package com.ixroro.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.base.BaseFragment
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.ui.user.profile.ProfileActivity
import com.ixroro.ui.widget.CircleOutlineProvider
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.showLongToast
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.my_account_fragment.*

/**
 * The My Account tab: the user, their privacy and e-mail settings, profile editing and log-out.
 */
class MyAccountFragment : BaseFragment() {
    @Inject lateinit var viewModel: MyAccountViewModel
    @Inject lateinit var appNavigator: AppNavigator

    // Holds every stream subscription this fragment makes, including those from bindSwitch.
    // onDestroy disposes them all at once.
    private val disposables = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.MyAccount

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.my_account_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clips the avatar to a circle. The outline provider gives the shape, and clipToOutline
        // makes the view actually cut its drawing to that shape.
        image_avatar.outlineProvider = CircleOutlineProvider()
        image_avatar.clipToOutline = true
        setUpToolbar()

        disposables + viewModel.observeToolbarTitle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { toolbar.subtitle = it }
        // The avatar and the initials are two exclusive states. A URL hides the initials and loads
        // the image with Glide, tied to this fragment. Initials show the text and clear the image.
        // Whichever stream emits last decides what is shown.
        disposables + viewModel.observeUserAvatar()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { url ->
                text_initials.isVisible = false
                Glide.with(this).load(url).into(image_avatar)
            }
        disposables + viewModel.observeUserInitials()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { initials ->
                text_initials.isVisible = true
                text_initials.text = initials
                image_avatar.setImageDrawable(null)
            }
        // Falls back to the username when the display name is blank. For example, a name of "  "
        // with username "user42" shows "user42".
        disposables + viewModel.observeUserName()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { user -> text_name.text = user.name.ifBlank { user.username } }
        // Each switch mirrors its view model state and reports the user's toggles back to the view
        // model.
        bindSwitch(switch_privacy, viewModel.observePrivacyPolicy(), viewModel::handleSetPrivacyPolicy)
        bindSwitch(switch_email_reminder, viewModel.observeEmailReminder(), viewModel::handleSetEmailReminder)
        bindSwitch(switch_email_announcements, viewModel.observeEmailAnnouncements(), viewModel::handleSetEmailAnnouncements)
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress_container.isVisible = it }
        disposables + viewModel.observeMessageEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { requireContext().showLongToast(it) }
        // Opening event search clears the whole task and then finishes this activity, so Back
        // cannot return to the screens of the previous event.
        disposables + viewModel.observeShowEventSearchEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                startActivity(Intent(requireContext(), EventSearchActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                requireActivity().finish()
            }
        disposables + viewModel.observeShowScheduleEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startActivity(appNavigator.toScheduleScreenIntent(requireContext())) }
        // The cast assumes the host activity is a BaseDaggerActivity; any other host throws
        // ClassCastException here.
        disposables + viewModel.observeShowAuthEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (requireActivity() as BaseDaggerActivity).launchAuth() }
        // The request code is how onActivityResult recognises the profile editor's return.
        disposables + button_edit_profile.throttleClicks()
            .subscribe {
                startActivityForResult(Intent(requireContext(), ProfileActivity::class.java),
                    ProfileActivity.EDIT_PROFILE_REQUEST_CODE)
            }
        disposables + button_refresh_data.throttleClicks().subscribe { viewModel.refreshData() }
        disposables + button_log_out.throttleClicks().subscribe { viewModel.logOut() }
    }

    // Only an OK result from the profile editor reloads the account. Every other result goes to
    // the default handling.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ProfileActivity.EDIT_PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.updateAccount()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * When shown again through show/hide, this toolbar is made the support action bar again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // This matters when fragments are switched by show/hide, because another fragment may have
        // taken the support action bar in the meantime.
        super.onHiddenChanged(hidden)
        if (!hidden) setUpToolbar()
    }

    // Stops every stream subscription made in onViewCreated and bindSwitch. The switches' change
    // listeners are plain listeners and stay set.
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun setUpToolbar() {
        // Sets the title from resources, then installs this toolbar as the support action bar. The
        // cast assumes an AppCompatActivity host.
        toolbar.title = getString(R.string.title_my_account)
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
    }

    /**
     * The switch shows the view model's state; a change by the user goes to the view model, which
     * ignores one that matches the state.
     */
    private fun bindSwitch(switch: CompoundButton, state: Observable<Boolean>, onChange: (Boolean) -> Unit) {
        // The state arrives after a post to the main thread, so the listener below is already
        // attached. Whenever an update actually changes the switch, that listener fires and echoes
        // the value to onChange.
        disposables + state.observeOn(AndroidSchedulers.mainThread()).subscribe { switch.isChecked = it }
        switch.setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
    }
}
