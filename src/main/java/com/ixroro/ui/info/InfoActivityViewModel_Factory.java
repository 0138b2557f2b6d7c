/*
 * Creates InfoActivityViewModel instances from providers of the app config manager, the data
 * manager and the assets repository. get() resolves all three providers on each call and forwards
 * the values to newInstance, which invokes the constructor. Each call therefore returns a new view
 * model. create and the public constructor build the same factory.
 */
package com.ixroro.ui.info;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;
import com.ixroro.repositories.AssetsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoActivityViewModel_Factory implements Factory<InfoActivityViewModel> {
  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AssetsRepository> assetsRepositoryProvider;

  public InfoActivityViewModel_Factory(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AssetsRepository> assetsRepositoryProvider) {
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.assetsRepositoryProvider = assetsRepositoryProvider;
  }

  @Override
  public InfoActivityViewModel get() {
    // The provider order here must match the constructor parameters in newInstance: config
    // manager, then data manager, then assets repository.
    return newInstance(appConfigManagerProvider.get(), dataManagerProvider.get(), assetsRepositoryProvider.get());
  }

  public static InfoActivityViewModel_Factory create(
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AssetsRepository> assetsRepositoryProvider) {
    return new InfoActivityViewModel_Factory(appConfigManagerProvider, dataManagerProvider, assetsRepositoryProvider);
  }

  /**
   * This is static, so a caller holding the three dependencies can build the view model directly,
   * without going through providers.
   */
  public static InfoActivityViewModel newInstance(AppConfigManager appConfigManager,
      DataManager dataManager, AssetsRepository assetsRepository) {
    return new InfoActivityViewModel(appConfigManager, dataManager, assetsRepository);
  }
}
