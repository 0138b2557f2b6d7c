/*
 * Builds UserDetailViewModel objects. get resolves the config manager, sessions repository and
 * schedule data helper from their providers and passes them, in that order, to newInstance.
 * newInstance calls the constructor directly.
 */
package com.ixroro.ui.user.detail;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.repositories.SessionsRepository;
import com.ixroro.ui.schedule.ScheduleDataHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDetailViewModel_Factory implements Factory<UserDetailViewModel> {
  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  private final Provider<ScheduleDataHelper> scheduleDataHelperProvider;

  public UserDetailViewModel_Factory(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ScheduleDataHelper> scheduleDataHelperProvider) {
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.scheduleDataHelperProvider = scheduleDataHelperProvider;
  }

  /**
   * Calls each provider's get once, in field order, and returns a new view model on each call.
   * Nothing is kept between calls.
   */
  @Override
  public UserDetailViewModel get() {
    return newInstance(appConfigManagerProvider.get(), sessionsRepositoryProvider.get(), scheduleDataHelperProvider.get());
  }

  /**
   * Only stores the three providers; none of them is asked for a value until get runs.
   */
  public static UserDetailViewModel_Factory create(
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<ScheduleDataHelper> scheduleDataHelperProvider) {
    return new UserDetailViewModel_Factory(appConfigManagerProvider, sessionsRepositoryProvider, scheduleDataHelperProvider);
  }

  /**
   * The parameter order must match the view model constructor. Because all three types differ,
   * swapping two arguments fails to compile instead of wiring the wrong object.
   */
  public static UserDetailViewModel newInstance(AppConfigManager appConfigManager,
      SessionsRepository sessionsRepository, ScheduleDataHelper scheduleDataHelper) {
    return new UserDetailViewModel(appConfigManager, sessionsRepository, scheduleDataHelper);
  }
}
