/*
 * Builds AccountManager objects from four dependencies: a performance tracker, the auth and
 * profile repositories and the analytics manager. Each dependency is held as a Provider and
 * resolved only when get() runs. All four values are then passed to newInstance, which calls the
 * AccountManager constructor, and create() is a static alias for this class's constructor.
 */
package com.ixroro.manager;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.repositories.AuthRepository;
import com.ixroro.repositories.ProfileRepository;
import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountManager_Factory implements Factory<AccountManager> {
  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public AccountManager_Factory(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public AccountManager get() {
    // The providers are asked in constructor-argument order: tracker, auth, profile, analytics.
    // This happens on every call, so each get() yields a new AccountManager even when the
    // providers hand back shared objects.
    return newInstance(
        performanceTrackerProvider.get(),
        authRepositoryProvider.get(),
        profileRepositoryProvider.get(),
        analyticsManagerProvider.get());
  }

  public static AccountManager_Factory create(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new AccountManager_Factory(
        performanceTrackerProvider,
        authRepositoryProvider,
        profileRepositoryProvider,
        analyticsManagerProvider);
  }

  /**
   * Can be called directly with ready objects, which skips the providers. The argument order must
   * match the AccountManager constructor, and because the four parameters have distinct types, a
   * swap fails to compile.
   */
  public static AccountManager newInstance(PerformanceTracker performanceTracker,
      AuthRepository authRepository, ProfileRepository profileRepository,
      AnalyticsManager analyticsManager) {
    return new AccountManager(
        performanceTracker,
        authRepository,
        profileRepository,
        analyticsManager);
  }
}
