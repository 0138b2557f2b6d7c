package com.ixroro.ui.widget

import android.app.Activity
import android.util.DisplayMetrics

/**
 * Size of the activity's display in pixels, read once when constructed.
 */
class ScreenDimensions(activity: Activity) {

    val screenWidth: Int

    init {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
    }
}
