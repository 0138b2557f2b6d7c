package com.ixroro.ui.auth

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ixroro.AppDriver
import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Types [text] into the field [id], as the keyboard does. */
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** Taps the view [id] under [root] and lets the app react; waits out the 500 ms click throttle. */
fun AppDriver.press(root: View, id: Int) {
    root.findViewById<View>(id).performClick()
    runUntil(600) { false }
}

fun AppDriver.press(activity: Activity, id: Int) = press(activity.window.decorView, id)

/** The error a text field's layout shows, or null. */
fun Activity.fieldError(id: Int): String? = findViewById<TextInputLayout>(id).error?.toString()

/** The dialog on screen, once there is one. */
fun AppDriver.dialog(): Dialog {
    check(runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }) { "No dialog shown" }
    return ShadowDialog.getLatestDialog()
}

fun Dialog.message(): String = findViewById<TextView>(android.R.id.message).text.toString()

/** The next activity the app started, without starting it, once there is one. */
fun AppDriver.nextIntent(): Intent? {
    runUntil { hasStartedActivity() }
    return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}

/**
 * Keeps grace (user-get.json) as the logged-in user with her token, as a log-in earlier on this
 * phone left them.
 */
fun FakeApi.keepGraceLoggedIn(): CoreGraph = CoreGraph().apply {
    prefs.accountToken = "token-grace"
    urlProvider.saveBaseUrlForCurrentEvent("$base/conf1")
    accountManager.setCurrentUser(profileRepository.fetchUser("", "token-grace").blockingGet()).blockingAwait()
    requests()
}
