/*
 * Fills in the injected fields of an EventLoginActivity for Dagger. Five providers are stored at
 * construction. injectMembers takes one object from each and applies them in order: the Android
 * injector through DaggerAppCompatActivity_MembersInjector, then the analytics and app-config
 * managers through BaseDaggerActivity_MembersInjector, then the activity's own viewModel and
 * appNavigator through the static setters below. Those setters can also be called on their own to
 * set a single field.
 */
package com.ixroro.ui.event.login;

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
public final class EventLoginActivity_MembersInjector implements MembersInjector<EventLoginActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<EventLoginViewModel> viewModelProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  public EventLoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<EventLoginViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  // Same result as calling the constructor; a new injector is returned on every call.
  public static MembersInjector<EventLoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<EventLoginViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new EventLoginActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, appNavigatorProvider);
  }

  // Calls get() on all five providers for each activity injected. If a provider throws, the fields
  // set earlier in this method stay set and the later ones stay unset.
  @Override
  public void injectMembers(EventLoginActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  // Assigns directly and accepts null without a check, so the activity's viewModel field must be
  // visible within this package.
  public static void injectViewModel(EventLoginActivity instance, EventLoginViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  // Same direct assignment, for appNavigator; in injectMembers it runs after the view model is
  // set, but neither setter reads the other field.
  public static void injectAppNavigator(EventLoginActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }
}
