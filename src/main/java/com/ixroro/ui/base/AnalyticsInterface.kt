package com.ixroro.ui.base

import com.ixroro.analytics.Screens

/**
 * A screen that reports itself to analytics under analyticsScreen.
 */
interface AnalyticsInterface {
    val analyticsScreen: Screens
}
