/*
 * Builds GoogleMapViewModel objects for Dagger from four providers: the app config manager, data
 * manager, assets repository and sessions repository. get pulls one value from each provider and
 * hands them to newInstance, which calls the view model constructor in that same argument order.
 * create is a static shortcut for the constructor.
 */
package com.ixroro.ui.map;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;
import com.ixroro.repositories.AssetsRepository;
import com.ixroro.repositories.SessionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleMapViewModel_Factory implements Factory<GoogleMapViewModel> {
  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AssetsRepository> assetsRepositoryProvider;

  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  public GoogleMapViewModel_Factory(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider) {
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.assetsRepositoryProvider = assetsRepositoryProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
  }

  /**
   * Each call constructs a new view model, so any sharing of one instance has to come from a
   * scoped binding around this factory, not from the factory itself.
   */
  @Override
  public GoogleMapViewModel get() {
    return newInstance(appConfigManagerProvider.get(), dataManagerProvider.get(), assetsRepositoryProvider.get(), sessionsRepositoryProvider.get());
  }

  public static GoogleMapViewModel_Factory create(
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider) {
    return new GoogleMapViewModel_Factory(appConfigManagerProvider, dataManagerProvider, assetsRepositoryProvider, sessionsRepositoryProvider);
  }

  /**
   * Takes already resolved values, letting code that has the four dependencies at hand build the
   * view model without providers.
   */
  public static GoogleMapViewModel newInstance(AppConfigManager appConfigManager,
      DataManager dataManager, AssetsRepository assetsRepository,
      SessionsRepository sessionsRepository) {
    return new GoogleMapViewModel(appConfigManager, dataManager, assetsRepository, sessionsRepository);
  }
}
