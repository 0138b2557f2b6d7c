/*
 * Sets the injected fields of a HomeActivity from six providers. The first three feed fields
 * declared higher in the class hierarchy, through the DaggerAppCompatActivity and
 * BaseDaggerActivity injectors. The other three fill HomeActivity's own accountManager,
 * appNavigator and prefManager fields through the static inject methods. Providers are only stored
 * at construction, and each injectMembers call invokes get() on all six in the order the calls
 * appear.
 */
package com.ixroro.ui.home;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AccountManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.AppNavigator;
import com.ixroro.persistence.PrefManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  /**
   * create forwards its arguments in this same order, so adding or reordering a dependency means
   * changing the parameters, the field assignments and create together.
   */
  public HomeActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<AccountManager> accountManagerProvider, Provider<AppNavigator> appNavigatorProvider, Provider<PrefManager> prefManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppNavigator> appNavigatorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new HomeActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, accountManagerProvider, appNavigatorProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    // The activity's own fields come after the three inherited ones, the same superclass-first
    // order the other activity injectors use.
    injectAccountManager(instance, accountManagerProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Each of these static setters is a bare field write with no null check, and each can be called
   * alone to set one dependency without the rest of injectMembers.
   */
  public static void injectAccountManager(HomeActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectAppNavigator(HomeActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }

  public static void injectPrefManager(HomeActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
