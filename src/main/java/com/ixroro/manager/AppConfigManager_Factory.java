/*
 * Builds AppConfigManager objects from the analytics manager, a performance tracker and the events
 * repository. The three providers are stored by the constructor or create() and are called only
 * inside get(). get() resolves them in that order and hands the values to newInstance, which does
 * the construction, so each get() call makes a new AppConfigManager.
 */
package com.ixroro.manager;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.repositories.EventsRepository;
import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigManager_Factory implements Factory<AppConfigManager> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  public AppConfigManager_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  /**
   * Here the parameter order puts analytics first and the tracker second, unlike
   * AccountManager_Factory. It has to follow AppConfigManager's own constructor.
   */
  @Override
  public AppConfigManager get() {
    return newInstance(
        analyticsManagerProvider.get(),
        performanceTrackerProvider.get(),
        eventsRepositoryProvider.get());
  }

  public static AppConfigManager_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new AppConfigManager_Factory(
        analyticsManagerProvider,
        performanceTrackerProvider,
        eventsRepositoryProvider);
  }

  public static AppConfigManager newInstance(AnalyticsManager analyticsManager,
      PerformanceTracker performanceTracker, EventsRepository eventsRepository) {
    return new AppConfigManager(
        analyticsManager,
        performanceTracker,
        eventsRepository);
  }
}
