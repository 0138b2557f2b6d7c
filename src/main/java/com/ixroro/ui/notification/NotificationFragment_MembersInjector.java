/*
 * Fills the fields of a NotificationFragment from four Dagger providers. The Android injector
 * comes through the Dagger fragment supertype's setter, and the analytics and app config managers
 * through the base fragment's setters. The view model comes through the static setter here, which
 * writes the fragment's own field. The structure mirrors the activity injectors, with fragment
 * supertype setters in place of activity ones.
 */
package com.ixroro.ui.notification;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class NotificationFragment_MembersInjector implements MembersInjector<NotificationFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<NotificationViewModel> viewModelProvider;

  public NotificationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NotificationViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<NotificationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NotificationViewModel> viewModelProvider) {
    return new NotificationFragment_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(NotificationFragment instance) {
    // Supertype fields go in before the fragment's own view model field, and each provider's get
    // runs just before its write, so a failure part way leaves the later fields unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseFragment_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Public and static so a caller that already holds a view model can place it in the fragment
   * without building this injector.
   */
  public static void injectViewModel(NotificationFragment instance,
      NotificationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
