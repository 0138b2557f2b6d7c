package com.ixroro.ui.info

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixroro.AppDriver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Taps [view] and starts the activity the app starts in turn. */
fun AppDriver.tap(view: View): Activity? {
    view.performClick()
    return followNext()
}

/**
 * Taps the shown text [text], on the row or button that holds it, and starts the activity the app
 * starts in turn.
 */
fun AppDriver.tapText(activity: Activity, text: String): Activity? {
    fun find(view: View): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    var view: View? = null
    check(runUntil { find(activity.window.decorView).also { view = it } != null }) { "No \"$text\" shown" }
    while (!view!!.isClickable) view = view!!.parent as View
    return tap(view!!)
}

/** A browser on the phone, for the web links the app hands on. */
fun installBrowser() {
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(browser)
        addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }
}
