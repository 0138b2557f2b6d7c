/*
 * Supplies RolesRepository instances to Dagger. get takes a PrefManager and a UserApi from the
 * stored providers and passes them to newInstance, which calls the constructor directly. create
 * wraps providers, and newInstance serves callers that already hold both objects.
 */
package com.ixroro.repositories;

import com.ixroro.network.user.UserApi;
import com.ixroro.persistence.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RolesRepository_Factory implements Factory<RolesRepository> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<UserApi> userApiProvider;

  public RolesRepository_Factory(
      Provider<PrefManager> prefManagerProvider,
      Provider<UserApi> userApiProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public RolesRepository get() {
    // Every call builds a new repository, and the factory keeps no instance.
    return newInstance(prefManagerProvider.get(), userApiProvider.get());
  }

  public static RolesRepository_Factory create(
      Provider<PrefManager> prefManagerProvider, Provider<UserApi> userApiProvider) {
    return new RolesRepository_Factory(prefManagerProvider, userApiProvider);
  }

  public static RolesRepository newInstance(PrefManager prefManager, UserApi userApi) {
    return new RolesRepository(prefManager, userApi);
  }
}
