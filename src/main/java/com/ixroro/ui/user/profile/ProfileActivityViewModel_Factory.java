/*
 * Builds ProfileActivityViewModel objects from six providers, more than any other factory here.
 * When get is called, it resolves a performance tracker, account manager, analytics manager,
 * profile repository, roles repository and image helper, in that order. It hands them to
 * newInstance, which forwards them to the constructor. The constructor and create only store
 * providers, so no dependency is created until get runs.
 */
package com.ixroro.ui.user.profile;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AccountManager;
import com.ixroro.repositories.ProfileRepository;
import com.ixroro.repositories.RolesRepository;
import com.ixroro.ui.widget.ImageHelper;
import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileActivityViewModel_Factory implements Factory<ProfileActivityViewModel> {
  private final Provider<PerformanceTracker> performanceTrackerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<RolesRepository> rolesRepositoryProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  /**
   * Only the six providers are kept. Each is used once per get call and never read anywhere else.
   */
  public ProfileActivityViewModel_Factory(Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<RolesRepository> rolesRepositoryProvider,
      Provider<ImageHelper> imageHelperProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.rolesRepositoryProvider = rolesRepositoryProvider;
    this.imageHelperProvider = imageHelperProvider;
  }

  /**
   * Calls every provider once and builds a fresh view model. If one provider throws, the ones
   * after it in the argument list are not called and no view model is built.
   */
  @Override
  public ProfileActivityViewModel get() {
    return newInstance(performanceTrackerProvider.get(), accountManagerProvider.get(), analyticsManagerProvider.get(), profileRepositoryProvider.get(), rolesRepositoryProvider.get(), imageHelperProvider.get());
  }

  /**
   * Takes the same six providers in the same order as the constructor, and returns a factory that
   * has not yet resolved any of them.
   */
  public static ProfileActivityViewModel_Factory create(
      Provider<PerformanceTracker> performanceTrackerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<RolesRepository> rolesRepositoryProvider,
      Provider<ImageHelper> imageHelperProvider) {
    return new ProfileActivityViewModel_Factory(performanceTrackerProvider, accountManagerProvider, analyticsManagerProvider, profileRepositoryProvider, rolesRepositoryProvider, imageHelperProvider);
  }

  /**
   * All six parameter types differ, so if the constructor's order changes, a mismatch here stops
   * compilation instead of passing, say, the roles repository where the profile repository
   * belongs.
   */
  public static ProfileActivityViewModel newInstance(PerformanceTracker performanceTracker,
      AccountManager accountManager, AnalyticsManager analyticsManager,
      ProfileRepository profileRepository, RolesRepository rolesRepository,
      ImageHelper imageHelper) {
    return new ProfileActivityViewModel(performanceTracker, accountManager, analyticsManager, profileRepository, rolesRepository, imageHelper);
  }
}
