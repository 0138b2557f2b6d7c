/*
 * Builds SessionDetailsViewModel instances for Dagger from eight stored providers. Each get call
 * asks every provider once, in the same order as the view model's constructor parameters, and
 * passes the results to newInstance. newInstance calls that constructor with a performance
 * tracker, account manager, analytics and config managers, the feedback, roles and sessions
 * repositories, and a time builder. Whether successive view models share any of these depends on
 * how each provider is scoped.
 */
package com.ixroro.ui.session;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AccountManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.TimeBuilder;
import com.ixroro.repositories.FeedbackRepository;
import com.ixroro.repositories.RolesRepository;
import com.ixroro.repositories.SessionsRepository;
import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionDetailsViewModel_Factory implements Factory<SessionDetailsViewModel> {
  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private final Provider<RolesRepository> rolesRepositoryProvider;

  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  private final Provider<TimeBuilder> timeBuilderProvider;

  /**
   * The providers are stored without checks. A null one causes a NullPointerException only when
   * get is called, not here.
   */
  public SessionDetailsViewModel_Factory(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<RolesRepository> rolesRepositoryProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.rolesRepositoryProvider = rolesRepositoryProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.timeBuilderProvider = timeBuilderProvider;
  }

  @Override
  public SessionDetailsViewModel get() {
    // Arguments are evaluated left to right, so the performance tracker is resolved first and the
    // time builder last. A provider that throws stops the view model from being created, and the
    // providers after it are not asked for a value.
    return newInstance(performanceTrackerProvider.get(), accountManagerProvider.get(), analyticsManagerProvider.get(), appConfigManagerProvider.get(), feedbackRepositoryProvider.get(), rolesRepositoryProvider.get(), sessionsRepositoryProvider.get(), timeBuilderProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It lets wiring code hold a Factory of
   * SessionDetailsViewModel without resolving any dependency yet.
   */
  public static SessionDetailsViewModel_Factory create(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<FeedbackRepository> feedbackRepositoryProvider,
      Provider<RolesRepository> rolesRepositoryProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    return new SessionDetailsViewModel_Factory(performanceTrackerProvider, accountManagerProvider, analyticsManagerProvider, appConfigManagerProvider, feedbackRepositoryProvider, rolesRepositoryProvider, sessionsRepositoryProvider, timeBuilderProvider);
  }

  /**
   * Builds a view model from already-resolved objects, skipping the providers. The parameter order
   * must stay aligned with the SessionDetailsViewModel constructor, because the values are passed
   * straight through in that order.
   */
  public static SessionDetailsViewModel newInstance(PerformanceTracker performanceTracker,
      AccountManager accountManager, AnalyticsManager analyticsManager,
      AppConfigManager appConfigManager, FeedbackRepository feedbackRepository,
      RolesRepository rolesRepository, SessionsRepository sessionsRepository,
      TimeBuilder timeBuilder) {
    return new SessionDetailsViewModel(performanceTracker, accountManager, analyticsManager, appConfigManager, feedbackRepository, rolesRepository, sessionsRepository, timeBuilder);
  }
}
