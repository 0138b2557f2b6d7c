/*
 * Injects dependencies into an EventSearchActivity that already exists. Five providers are
 * captured when the injector is built and are only queried inside injectMembers. There, the
 * inherited fields are set first: the Android injector via
 * DaggerAppCompatActivity_MembersInjector, then the analytics and app-config managers via
 * BaseDaggerActivity_MembersInjector. After that come the activity's own viewModel and
 * appNavigator through the two static setters, which also work on their own.
 */
package com.ixroro.ui.event.search;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.AppNavigator;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EventSearchActivity_MembersInjector implements MembersInjector<EventSearchActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<EventSearchViewModel> viewModelProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  public EventSearchActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<EventSearchViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  // Static counterpart of the constructor; it stores the same five providers in a new injector.
  public static MembersInjector<EventSearchActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<EventSearchViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new EventSearchActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, appNavigatorProvider);
  }

  // Each provider's get() is called exactly once per call here, in field order. An exception from
  // any provider stops the remaining assignments and leaves the activity partly injected.
  @Override
  public void injectMembers(EventSearchActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  // Plain field write with no null check; it needs the viewModel field of EventSearchActivity to
  // be visible from this package.
  public static void injectViewModel(EventSearchActivity instance, EventSearchViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  // Plain field write for appNavigator, set last in injectMembers; it does not depend on the view
  // model being set first.
  public static void injectAppNavigator(EventSearchActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }
}
