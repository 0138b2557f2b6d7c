/*
 * Injects the Android injector, analytics manager and config manager into a BaseFragment, in the
 * same way as the activity injector but using DaggerFragment's setter for the Android injector.
 * injectMembers queries each provider once, in that order, and stores each result.
 */
package com.ixroro.ui.base;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  public BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    return new BaseFragment_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Uses the fragment setter rather than the activity one, because BaseFragment inherits its
    // injector field from DaggerFragment.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectAppConfigManager(instance, appConfigManagerProvider.get());
  }

  /**
   * Static so that injectors for BaseFragment subclasses can set this field from outside the
   * class; the value is stored as given, with no null check.
   */
  public static void injectAnalyticsManager(BaseFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * A second call replaces the earlier AppConfigManager, and nothing resets or releases the old
   * one.
   */
  public static void injectAppConfigManager(BaseFragment instance,
      AppConfigManager appConfigManager) {
    instance.appConfigManager = appConfigManager;
  }
}
