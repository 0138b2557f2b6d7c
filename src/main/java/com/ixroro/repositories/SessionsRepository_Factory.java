/*
 * Supplies SessionsRepository instances to Dagger by getting a PrefManager and a SessionsApi from
 * two providers and passing them to the constructor through newInstance. create builds the factory
 * from providers, while newInstance lets callers with ready objects skip them.
 */
package com.ixroro.repositories;

import com.ixroro.network.schedule.SessionsApi;
import com.ixroro.persistence.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionsRepository_Factory implements Factory<SessionsRepository> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<SessionsApi> sessionsApiProvider;

  public SessionsRepository_Factory(
      Provider<PrefManager> prefManagerProvider,
      Provider<SessionsApi> sessionsApiProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.sessionsApiProvider = sessionsApiProvider;
  }

  @Override
  public SessionsRepository get() {
    // The PrefManager provider is queried before the SessionsApi one, matching the constructor's
    // argument order, and each call yields a new repository.
    return newInstance(prefManagerProvider.get(), sessionsApiProvider.get());
  }

  public static SessionsRepository_Factory create(
      Provider<PrefManager> prefManagerProvider, Provider<SessionsApi> sessionsApiProvider) {
    return new SessionsRepository_Factory(prefManagerProvider, sessionsApiProvider);
  }

  public static SessionsRepository newInstance(PrefManager prefManager, SessionsApi sessionsApi) {
    return new SessionsRepository(prefManager, sessionsApi);
  }
}
