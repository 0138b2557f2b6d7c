/*
 * Builds EventSearchViewModel objects for Dagger from six providers: an Android Context, the
 * account, analytics, app-config and data managers, and the events repository. The constructor and
 * create only store the providers. On get(), each provider is asked once, in that order, and the
 * results go to newInstance, which passes them unchanged to the EventSearchViewModel constructor.
 */
package com.ixroro.ui.event.search;

import android.content.Context;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AccountManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;
import com.ixroro.repositories.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EventSearchViewModel_Factory implements Factory<EventSearchViewModel> {
  // Supplies the Context handed first to the view model constructor. Which Context is bound is
  // decided outside this class.
  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  public EventSearchViewModel_Factory(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  // A new EventSearchViewModel is built on every call, since newInstance always uses new. If one
  // provider throws, the providers after it in the argument list are not called.
  @Override
  public EventSearchViewModel get() {
    return newInstance(contextProvider.get(), accountManagerProvider.get(), analyticsManagerProvider.get(), appConfigManagerProvider.get(), dataManagerProvider.get(), eventsRepositoryProvider.get());
  }

  // Equivalent to calling the constructor; it returns a new factory holding the six providers.
  public static EventSearchViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new EventSearchViewModel_Factory(contextProvider, accountManagerProvider, analyticsManagerProvider, appConfigManagerProvider, dataManagerProvider, eventsRepositoryProvider);
  }

  // Builds the view model from ready objects without any provider; the arguments must follow the
  // constructor's order, starting with the Context.
  public static EventSearchViewModel newInstance(Context context, AccountManager accountManager,
      AnalyticsManager analyticsManager, AppConfigManager appConfigManager,
      DataManager dataManager, EventsRepository eventsRepository) {
    return new EventSearchViewModel(context, accountManager, analyticsManager, appConfigManager, dataManager, eventsRepository);
  }
}
