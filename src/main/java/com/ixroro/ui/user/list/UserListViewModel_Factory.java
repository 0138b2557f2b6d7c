/*
 * Builds UserListViewModel objects. get resolves a performance tracker, a config manager and a
 * roles repository, in that order, and passes them to newInstance. newInstance calls the
 * constructor with that same order, which puts the tracker first, unlike the other factories that
 * start with the config manager.
 */
package com.ixroro.ui.user.list;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.repositories.RolesRepository;
import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserListViewModel_Factory implements Factory<UserListViewModel> {
  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<RolesRepository> rolesRepositoryProvider;

  public UserListViewModel_Factory(Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<RolesRepository> rolesRepositoryProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.rolesRepositoryProvider = rolesRepositoryProvider;
  }

  /**
   * Builds a new view model on every call; each provider is asked once per call.
   */
  @Override
  public UserListViewModel get() {
    return newInstance(performanceTrackerProvider.get(), appConfigManagerProvider.get(), rolesRepositoryProvider.get());
  }

  public static UserListViewModel_Factory create(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<RolesRepository> rolesRepositoryProvider) {
    return new UserListViewModel_Factory(performanceTrackerProvider, appConfigManagerProvider, rolesRepositoryProvider);
  }

  /**
   * Arguments go straight to the constructor, so any null passed here reaches the view model
   * unchanged.
   */
  public static UserListViewModel newInstance(PerformanceTracker performanceTracker,
      AppConfigManager appConfigManager, RolesRepository rolesRepository) {
    return new UserListViewModel(performanceTracker, appConfigManager, rolesRepository);
  }
}
