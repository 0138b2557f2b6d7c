/*
 * Builds DirectoryViewModel instances for Dagger from four dependency providers. The constructor
 * and create only store the providers. get() asks each provider for one object, in the order
 * performance tracker, app config, data manager and roles repository. It then passes them to
 * newInstance, which calls the DirectoryViewModel constructor.
 */
package com.ixroro.ui.directory;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;
import com.ixroro.repositories.RolesRepository;
import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DirectoryViewModel_Factory implements Factory<DirectoryViewModel> {
  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RolesRepository> rolesRepositoryProvider;

  public DirectoryViewModel_Factory(Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<RolesRepository> rolesRepositoryProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.rolesRepositoryProvider = rolesRepositoryProvider;
  }

  // Each call constructs a new DirectoryViewModel, because newInstance always uses new. Whether
  // the four dependencies are shared between those view models is decided by their providers.
  @Override
  public DirectoryViewModel get() {
    return newInstance(performanceTrackerProvider.get(), appConfigManagerProvider.get(), dataManagerProvider.get(), rolesRepositoryProvider.get());
  }

  public static DirectoryViewModel_Factory create(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<RolesRepository> rolesRepositoryProvider) {
    return new DirectoryViewModel_Factory(performanceTrackerProvider, appConfigManagerProvider, dataManagerProvider, rolesRepositoryProvider);
  }

  // Lets a caller that already holds the four dependencies build the view model without providers;
  // the arguments must be passed in the constructor's order.
  public static DirectoryViewModel newInstance(PerformanceTracker performanceTracker,
      AppConfigManager appConfigManager, DataManager dataManager,
      RolesRepository rolesRepository) {
    return new DirectoryViewModel(performanceTracker, appConfigManager, dataManager, rolesRepository);
  }
}
