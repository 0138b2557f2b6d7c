package com.ixroro.repositories;

import com.ixroro.network.user.UserApi;
import com.ixroro.persistence.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<UserApi> userApiProvider;

  /**
   * The field is named urlProvider, but it holds a Provider of UrlProvider. get() must call
   * urlProvider.get() to obtain the UrlProvider itself.
   */
  private final Provider<UrlProvider> urlProvider;

  public ProfileRepository_Factory(
      Provider<PrefManager> prefManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<UrlProvider> urlProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.userApiProvider = userApiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public ProfileRepository get() {
    // The providers are read in constructor order: prefManager, userApi, then urlProvider.
    return newInstance(prefManagerProvider.get(), userApiProvider.get(), urlProvider.get());
  }

  public static ProfileRepository_Factory create(
      Provider<PrefManager> prefManagerProvider,
      Provider<UserApi> userApiProvider,
      Provider<UrlProvider> urlProvider) {
    return new ProfileRepository_Factory(prefManagerProvider, userApiProvider, urlProvider);
  }

  public static ProfileRepository newInstance(
      PrefManager prefManager, UserApi userApi, UrlProvider urlProvider) {
    return new ProfileRepository(prefManager, userApi, urlProvider);
  }
}
