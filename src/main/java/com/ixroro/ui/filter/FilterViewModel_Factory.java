/*
 * Builds FilterViewModel instances from three providers: the app config manager, the sessions
 * repository and the time builder. Each get() call asks every provider for a value and passes the
 * three values, in constructor order, to newInstance, which calls the FilterViewModel constructor.
 * Nothing is cached here, so every get() returns a new view model.
 */
package com.ixroro.ui.filter;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.TimeBuilder;
import com.ixroro.repositories.SessionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterViewModel_Factory implements Factory<FilterViewModel> {
  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  private final Provider<TimeBuilder> timeBuilderProvider;

  public FilterViewModel_Factory(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
    this.timeBuilderProvider = timeBuilderProvider;
  }

  @Override
  public FilterViewModel get() {
    return newInstance(appConfigManagerProvider.get(), sessionsRepositoryProvider.get(), timeBuilderProvider.get());
  }

  public static FilterViewModel_Factory create(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    return new FilterViewModel_Factory(appConfigManagerProvider, sessionsRepositoryProvider, timeBuilderProvider);
  }

  /**
   * This is kept apart from get() so a caller that already holds the three dependencies can build
   * the view model without providers. The argument order must match the FilterViewModel
   * constructor.
   */
  public static FilterViewModel newInstance(AppConfigManager appConfigManager,
      SessionsRepository sessionsRepository, TimeBuilder timeBuilder) {
    return new FilterViewModel(appConfigManager, sessionsRepository, timeBuilder);
  }
}
