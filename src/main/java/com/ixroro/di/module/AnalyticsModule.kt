/*
 * Supplies analytics tools: a FirebaseAnalytics created from the graph's Context, and a
 * PerformanceTracker.
 */
package com.ixroro.di.module

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixroro.utils.PerformanceTracker

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AnalyticsModule {

    /**
     * FirebaseAnalytics is built once for each component from the application Context, so it does
     * not hold on to any activity.
     */
    @Singleton
    @Provides
    fun firebaseAnalytics(context: Context): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    /**
     * This binding is unscoped, so each injection point gets a new PerformanceTracker.
     */
    @Provides
    fun performanceTracker(): PerformanceTracker = PerformanceTracker()
}
