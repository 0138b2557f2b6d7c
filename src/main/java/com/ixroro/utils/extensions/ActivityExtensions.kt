package com.ixroro.utils.extensions

import android.app.Activity
import androidx.fragment.app.FragmentActivity

fun Activity.launchIfActivityValid(action: () -> Unit) {
    // Skips the action once the activity is finishing or destroyed.
    if (!isFinishing && !isDestroyed) {
        action()
    }
}

/**
 * Finds only fragments added with their class name as tag.
 */
inline fun <reified T> FragmentActivity.findFragment() =
    supportFragmentManager.findFragmentByTag(T::class.java.name) as T?
