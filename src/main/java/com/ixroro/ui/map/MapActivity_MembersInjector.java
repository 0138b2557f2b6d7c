/*
 * Fills the three injectable fields that a MapActivity gets from its supertypes: the Android
 * injector, the analytics manager and the app config manager. No field of MapActivity's own is set
 * here, so injectMembers only delegates to the supertype setters. create is a static shortcut for
 * the constructor.
 */
package com.ixroro.ui.map;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  public MapActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  public static MembersInjector<MapActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    return new MapActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider);
  }

  /**
   * The Android injector is set first and the base activity fields after it; each provider is
   * asked at the moment of its write, so a get that throws leaves the later fields unset.
   */
  @Override
  public void injectMembers(MapActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
  }
}
