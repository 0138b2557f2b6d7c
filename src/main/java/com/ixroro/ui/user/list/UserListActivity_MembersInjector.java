/*
 * Sets the injectable fields of an already constructed UserListActivity. Five providers are stored
 * when the injector is built. Beyond the android injector, analytics manager, config manager and
 * view model, this activity also receives an AppNavigator. injectMembers pulls one value from each
 * provider per call and sets the fields in a fixed order, with the navigator set last.
 */
package com.ixroro.ui.user.list;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.AppNavigator;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class UserListActivity_MembersInjector implements MembersInjector<UserListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<UserListViewModel> viewModelProvider;

  /**
   * This is the only dependency here beyond the four shared with the other activity injectors, and
   * it is stored and resolved the same way.
   */
  private final Provider<AppNavigator> appNavigatorProvider;

  public UserListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<UserListViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  public static MembersInjector<UserListActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<UserListViewModel> viewModelProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new UserListActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, appNavigatorProvider);
  }

  /**
   * The order runs from the android injector, through the base-activity fields and the view model,
   * to the navigator. If any get throws, the fields that follow it stay unset.
   */
  @Override
  public void injectMembers(UserListActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  /**
   * The value is written to the package-visible field as given. This is static so the field can be
   * set without an injector.
   */
  public static void injectViewModel(UserListActivity instance, UserListViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Like injectViewModel, this does no null check; whatever navigator is passed, including null,
   * becomes the activity's field.
   */
  public static void injectAppNavigator(UserListActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }
}
