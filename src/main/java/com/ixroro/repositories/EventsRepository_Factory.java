/*
 * Supplies EventsRepository instances to Dagger by getting a PrefManager and an EventsApi from two
 * providers and passing them, in that order, to the repository constructor. create wraps the
 * providers into a factory, and newInstance skips the providers for callers that already hold both
 * objects.
 */
package com.ixroro.repositories;

import com.ixroro.network.event.EventsApi;
import com.ixroro.persistence.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsRepository_Factory implements Factory<EventsRepository> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<EventsApi> eventsApiProvider;

  public EventsRepository_Factory(
      Provider<PrefManager> prefManagerProvider,
      Provider<EventsApi> eventsApiProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.eventsApiProvider = eventsApiProvider;
  }

  @Override
  public EventsRepository get() {
    // Every get call asks both providers again and returns a newly built repository.
    return newInstance(prefManagerProvider.get(), eventsApiProvider.get());
  }

  public static EventsRepository_Factory create(
      Provider<PrefManager> prefManagerProvider, Provider<EventsApi> eventsApiProvider) {
    return new EventsRepository_Factory(prefManagerProvider, eventsApiProvider);
  }

  public static EventsRepository newInstance(PrefManager prefManager, EventsApi eventsApi) {
    return new EventsRepository(prefManager, eventsApi);
  }
}
