/*
 * Fills the injectable fields of a ResetPasswordActivity, following the same pattern as the
 * authentication activity's injector. injectMembers takes one value from each of five providers
 * and stores it: the Android injector first, then the analytics and config managers through the
 * BaseDaggerActivity setters, and last the ResetPasswordViewModel and navigator through the
 * setters declared here. The order puts inherited fields before the activity's own.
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

public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<ResetPasswordViewModel> viewModelProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  /**
   * Stores the providers without calling them, so building this injector resolves nothing; the
   * values are fetched fresh from the providers on every injectMembers call.
   */
  public ResetPasswordActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<AppConfigManager> appConfigManagerProvider,
      Provider<ResetPasswordViewModel> viewModelProvider, Provider<AppNavigator> appNavigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  public static MembersInjector<ResetPasswordActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<AppConfigManager> appConfigManagerProvider,
      Provider<ResetPasswordViewModel> viewModelProvider, Provider<AppNavigator> appNavigatorProvider) {
    return new ResetPasswordActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, appNavigatorProvider);
  }

  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    // The base classes' fields are set through their own injectors' static setters, because those
    // setters sit in packages that can reach fields this package may not see.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must be visible within com.ixroro.ui.auth; whatever
   * the provider returned, null included, is stored unchecked.
   */
  public static void injectViewModel(ResetPasswordActivity instance, ResetPasswordViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Calling this again replaces the earlier navigator; the old one is not released or reset.
   */
  public static void injectAppNavigator(ResetPasswordActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }
}
