/*
 * Activity helpers that run work only while the activity is neither finishing nor destroyed, look
 * up a fragment tagged with its class name, and hide the soft keyboard.
 */
package com.ixroro.utils.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

fun Activity.launchIfActivityValid(action: () -> Unit) {
    if (!isFinishing && !isDestroyed) {
        action()
    }
}

/**
 * Expects fragments to be added with their class's full name as the tag; yields null when no
 * fragment has that tag.
 */
inline fun <reified T> FragmentActivity.findFragment() =
    supportFragmentManager.findFragmentByTag(T::class.java.name) as T?

/**
 * A null view (nothing focused) leaves the keyboard as it is.
 */
fun Activity.hideKeyboard(view: View?) {
    view ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}
