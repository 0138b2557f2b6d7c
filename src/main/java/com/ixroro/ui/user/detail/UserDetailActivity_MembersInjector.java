/*
 * Sets the injectable fields of an already constructed UserDetailActivity. The constructor and
 * create only store four providers. Values are pulled from those providers when injectMembers
 * runs, in a fixed order: the android injector, then the analytics manager, then the config
 * manager, then the view model. The injector holds no per-activity state, so one instance can
 * serve any number of activities.
 */
package com.ixroro.ui.user.detail;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class UserDetailActivity_MembersInjector implements MembersInjector<UserDetailActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  /**
   * get is called once per injected activity. Whether two activities see the same view model
   * depends on how this provider is bound, not on this class.
   */
  private final Provider<UserDetailViewModel> viewModelProvider;

  public UserDetailActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<UserDetailViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<UserDetailActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<UserDetailViewModel> viewModelProvider) {
    return new UserDetailActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider);
  }

  /**
   * Each value is fetched just before its field is set. If a later provider throws, the fields set
   * before it stay filled and the later ones stay unset.
   */
  @Override
  public void injectMembers(UserDetailActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This is static so the field can be set by hand, for example with a test double, without any
   * providers. The value is written as given.
   */
  public static void injectViewModel(UserDetailActivity instance, UserDetailViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
