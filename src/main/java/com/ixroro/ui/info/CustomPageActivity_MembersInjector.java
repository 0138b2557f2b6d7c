/*
 * Injects a CustomPageActivity with only the three dependencies its base classes take: the Android
 * injector, the analytics manager and the app config manager. No setter for a field of
 * CustomPageActivity itself exists here, so injectMembers only delegates to the
 * DaggerAppCompatActivity and BaseDaggerActivity injectors. Each value is pulled from its provider
 * at call time, not when this injector is built.
 */
package com.ixroro.ui.info;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class CustomPageActivity_MembersInjector implements MembersInjector<CustomPageActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  public CustomPageActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  public static MembersInjector<CustomPageActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    return new CustomPageActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider);
  }

  @Override
  public void injectMembers(CustomPageActivity instance) {
    // The Android injector goes first, so the DaggerAppCompatActivity field is set before the
    // BaseDaggerActivity fields, superclass before subclass.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
  }
}
