/*
 * Builds SplashViewModel objects from three providers. get pulls one value from each provider and
 * passes them to newInstance, which calls the view model constructor with the config manager, then
 * the data manager, then the events repository.
 */
package com.ixroro.ui.splash;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;
import com.ixroro.repositories.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  public SplashViewModel_Factory(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  /**
   * Nothing is cached here, so every call builds a new view model; two calls always return two
   * distinct objects, even if the providers hand back shared dependencies.
   */
  @Override
  public SplashViewModel get() {
    return newInstance(appConfigManagerProvider.get(), dataManagerProvider.get(), eventsRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new SplashViewModel_Factory(appConfigManagerProvider, dataManagerProvider, eventsRepositoryProvider);
  }

  /**
   * Callers can pass dependencies directly, skipping the providers. The arguments are not checked,
   * so a null goes straight to the constructor.
   */
  public static SplashViewModel newInstance(AppConfigManager appConfigManager,
      DataManager dataManager, EventsRepository eventsRepository) {
    return new SplashViewModel(appConfigManager, dataManager, eventsRepository);
  }
}
