/*
 * Supplies AssetsRepository instances to Dagger. get pulls a PrefManager and an AssetsApi from the
 * stored providers and hands them to newInstance, which calls the repository constructor directly.
 * Use create to wrap providers, or newInstance when both objects are already in hand.
 */
package com.ixroro.repositories;

import com.ixroro.network.assets.AssetsApi;
import com.ixroro.persistence.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetsRepository_Factory implements Factory<AssetsRepository> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<AssetsApi> assetsApiProvider;

  public AssetsRepository_Factory(
      Provider<PrefManager> prefManagerProvider,
      Provider<AssetsApi> assetsApiProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.assetsApiProvider = assetsApiProvider;
  }

  @Override
  public AssetsRepository get() {
    // Each call queries both providers again and builds a new repository, so this factory caches
    // nothing.
    return newInstance(prefManagerProvider.get(), assetsApiProvider.get());
  }

  public static AssetsRepository_Factory create(
      Provider<PrefManager> prefManagerProvider, Provider<AssetsApi> assetsApiProvider) {
    return new AssetsRepository_Factory(prefManagerProvider, assetsApiProvider);
  }

  public static AssetsRepository newInstance(PrefManager prefManager, AssetsApi assetsApi) {
    return new AssetsRepository(prefManager, assetsApi);
  }
}
