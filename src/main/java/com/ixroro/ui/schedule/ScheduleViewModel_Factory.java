/*
 * Builds ScheduleViewModel instances for Dagger from eight stored providers. Each get call asks
 * every provider once, in constructor-parameter order, and passes the results to newInstance,
 * which calls the eight-argument constructor. One input is a ScheduleDataHelper obtained through
 * its own provider, so resolving this view model can in turn resolve the helper's AccountManager,
 * AppConfigManager and TimeBuilder. Whether the view model shares those objects with the helper
 * depends on how each provider is scoped.
 */
package com.ixroro.ui.schedule;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AccountManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;
import com.ixroro.manager.TimeBuilder;
import com.ixroro.repositories.SessionsRepository;
import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  /**
   * ScheduleDataHelper_Factory fits this slot. If it is passed in directly, every get here builds
   * a fresh helper with its own provider lookups.
   */
  private final Provider<ScheduleDataHelper> scheduleDataHelperProvider;

  private final Provider<TimeBuilder> timeBuilderProvider;

  public ScheduleViewModel_Factory(Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ScheduleDataHelper> scheduleDataHelperProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.scheduleDataHelperProvider = scheduleDataHelperProvider;
    this.timeBuilderProvider = timeBuilderProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // The providers are asked left to right, so any dependency whose creation has side effects is
    // built in this order. The performance tracker comes first and the time builder last.
    return newInstance(performanceTrackerProvider.get(), accountManagerProvider.get(), analyticsManagerProvider.get(), appConfigManagerProvider.get(), dataManagerProvider.get(), sessionsRepositoryProvider.get(), scheduleDataHelperProvider.get(), timeBuilderProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. It stores the providers but asks
   * none of them for a value until get is called.
   */
  public static ScheduleViewModel_Factory create(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ScheduleDataHelper> scheduleDataHelperProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    return new ScheduleViewModel_Factory(performanceTrackerProvider, accountManagerProvider, analyticsManagerProvider, appConfigManagerProvider, dataManagerProvider, sessionsRepositoryProvider, scheduleDataHelperProvider, timeBuilderProvider);
  }

  /**
   * Builds a view model directly from resolved objects, skipping the providers. The parameter
   * order must match the ScheduleViewModel constructor, because newInstance passes the arguments
   * straight through in that order.
   */
  public static ScheduleViewModel newInstance(PerformanceTracker performanceTracker,
      AccountManager accountManager, AnalyticsManager analyticsManager,
      AppConfigManager appConfigManager, DataManager dataManager,
      SessionsRepository sessionsRepository, ScheduleDataHelper scheduleDataHelper,
      TimeBuilder timeBuilder) {
    return new ScheduleViewModel(performanceTracker, accountManager, analyticsManager, appConfigManager, dataManager, sessionsRepository, scheduleDataHelper, timeBuilder);
  }
}
