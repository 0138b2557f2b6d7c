/*
 * Fills the injectable fields of an AuthenticationActivity from five providers. injectMembers asks
 * each provider for one value and hands it to a setter: the Android injector goes through the
 * DaggerAppCompatActivity setter, analytics and config go through the BaseDaggerActivity setters,
 * and the view model and navigator go through this class's own static setters. The fixed order
 * sets superclass fields before the activity's own, and each provider is queried exactly once per
 * call.
 */
package com.ixroro.ui.auth;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.AppNavigator;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AuthenticationActivity_MembersInjector implements MembersInjector<AuthenticationActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<AuthenticationViewModel> viewModelProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  /**
   * Only keeps the five providers and calls none of them, so no dependency is resolved until
   * injectMembers runs, and one injector can serve many activity instances.
   */
  public AuthenticationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<AppConfigManager> appConfigManagerProvider,
      Provider<AuthenticationViewModel> viewModelProvider, Provider<AppNavigator> appNavigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<AppConfigManager> appConfigManagerProvider,
      Provider<AuthenticationViewModel> viewModelProvider, Provider<AppNavigator> appNavigatorProvider) {
    return new AuthenticationActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, appNavigatorProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    // Inherited fields are set through setters that live in the base classes' packages, which can
    // reach those fields even if they are package-private there and so out of reach from
    // com.ixroro.ui.auth.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  /**
   * Assigns the field directly, so viewModel must stay visible to this package; the value is
   * stored exactly as given, null included, with no check.
   */
  public static void injectViewModel(AuthenticationActivity instance, AuthenticationViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Calling this again, or calling injectMembers twice, simply overwrites the earlier navigator.
   */
  public static void injectAppNavigator(AuthenticationActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }
}
