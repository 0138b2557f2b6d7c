/*
 * Fills the injectable fields of an existing MyAccountFragment for Dagger. injectMembers gets five
 * values from its providers and assigns them in order. First comes the Android injector held by
 * the DaggerFragment base, then the analytics and app-config managers held by BaseFragment, then
 * the fragment's own view model and navigator. The superclass fields are set through those
 * classes' injector helpers, while the static methods here assign the two fragment fields
 * directly.
 */
package com.ixroro.ui.account;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.AppNavigator;
import com.ixroro.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class MyAccountFragment_MembersInjector implements MembersInjector<MyAccountFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  /**
   * Each injection takes whatever object this provider returns. Whether fragments share one
   * MyAccountViewModel depends on how this provider is bound.
   */
  private final Provider<MyAccountViewModel> viewModelProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  public MyAccountFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<MyAccountViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  public static MembersInjector<MyAccountFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<MyAccountViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new MyAccountFragment_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, appNavigatorProvider);
  }

  @Override
  public void injectMembers(MyAccountFragment instance) {
    // Fields are set from the top of the class hierarchy down: DaggerFragment first, then
    // BaseFragment, then MyAccountFragment itself.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseFragment_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must stay visible to this package and not be private.
   * Because the method is public and static, it can be called without an injector instance.
   */
  public static void injectViewModel(MyAccountFragment instance, MyAccountViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Like injectViewModel, this is a direct field write, so renaming appNavigator in the fragment
   * or making it private breaks this line.
   */
  public static void injectAppNavigator(MyAccountFragment instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }
}
