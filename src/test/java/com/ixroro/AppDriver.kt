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
import org.robolectric.android.controller.ActivityController

/**
 * Drives the app as a phone runs it: starts activities from intents, runs the main looper while
 * the app's background work goes on, and follows the activities the app starts itself. A screen
 * that another covers is paused and stopped, and started and resumed again when the one on top
 * finishes; a finished screen is destroyed.
 */
class AppDriver {
    private val application = RuntimeEnvironment.getApplication()

    /** The screens started, bottom to top: the top one resumed, the others stopped. */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** The app's launcher intent, as the home screen sends it. */
    fun launcherIntent(): Intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!

    fun start(intent: Intent): Activity {
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val covered = screens.lastOrNull()?.pause()
        val screen = Robolectric.buildActivity(activityClass, intent).setup()
        covered?.stop()
        screens += screen
        closeFinished()
        return screen.get()
    }

    /** Recreates the screen on top with its saved state, as Android does when the phone is turned. */
    fun recreate(): Activity = screens.last().recreate().get()

    /** Presses the phone's Back button on the screen on top and waits until that screen has closed. */
    fun back() {
        val top = screens.last()
        top.get().onBackPressed()
        check(runUntil { top !in screens }) { "${top.get().javaClass.simpleName} stayed open" }
    }

    /**
     * Closes the screens that finished, unless the app has started another that covers them first:
     * when the top one finished, the one below it comes back to the front.
     */
    private fun closeFinished() {
        if (hasStartedActivity()) return
        val finished = screens.filter { it.get().isFinishing }
        if (finished.isEmpty()) return
        val top = screens.last()
        screens -= finished
        if (top in finished) {
            top.pause()
            screens.lastOrNull()?.restart()?.resume()
            top.stop()
        }
        finished.forEach { it.destroy() }
    }

    /**
     * Runs the main looper until [done] holds or [timeoutMs] passes; returns whether it held.
     */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            closeFinished()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        closeFinished()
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
