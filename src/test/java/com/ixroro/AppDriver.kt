package com.ixroro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Drives the app as a phone runs it: starts activities from intents, runs the main looper while
 * the app's background work goes on, and follows the activities the app starts itself.
 */
class AppDriver {
    private val application = RuntimeEnvironment.getApplication()

    /** The app's launcher intent, as the home screen sends it. */
    fun launcherIntent(): Intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!

    fun start(intent: Intent): Activity {
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    /**
     * Runs the main looper until [done] holds or [timeoutMs] passes; returns whether it held.
     */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    fun hasStartedActivity(): Boolean = shadowOf(application).peekNextStartedActivity() != null

    /** The next activity the app started, started in turn, or null when it started none. */
    fun followNext(timeoutMs: Long = 10_000): Activity? {
        var next: Intent? = null
        runUntil(timeoutMs) { next = shadowOf(application).nextStartedActivity; next != null }
        return next?.let { start(it) }
    }

    /** The texts of the views a user sees, top to bottom. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().replace('\n', ' ')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
