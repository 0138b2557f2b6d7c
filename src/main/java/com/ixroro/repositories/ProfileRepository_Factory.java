/*
 * Supplies ProfileRepository instances to Dagger from three providers: a PrefManager, a UserApi
 * and a UrlProvider. get takes all three and hands them to newInstance, which calls the
 * constructor in that same argument order. create only wraps the providers.
 */
package com.ixroro.repositories;

import com.ixroro.network.user.UserApi;
import com.ixroro.persistence.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<UserApi> userApiProvider;

  /**
   * Holds a javax.inject Provider whose get yields a UrlProvider. The doubled field name is the
   * type name UrlProvider followed by the Provider suffix.
   */
  private final Provider<UrlProvider> urlProviderProvider;

  public ProfileRepository_Factory(
      Provider<PrefManager> prefManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<UrlProvider> urlProviderProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.userApiProvider = userApiProvider;
    this.urlProviderProvider = urlProviderProvider;
  }

  @Override
  public ProfileRepository get() {
    // Each call gets all three dependencies again and builds a new repository.
    return newInstance(prefManagerProvider.get(), userApiProvider.get(), urlProviderProvider.get());
  }

  public static ProfileRepository_Factory create(
      Provider<PrefManager> prefManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<UrlProvider> urlProviderProvider) {
    return new ProfileRepository_Factory(prefManagerProvider, userApiProvider, urlProviderProvider);
  }

  public static ProfileRepository newInstance(
      PrefManager prefManager, UserApi userApi, UrlProvider urlProvider) {
    return new ProfileRepository(prefManager, userApi, urlProvider);
  }
}
