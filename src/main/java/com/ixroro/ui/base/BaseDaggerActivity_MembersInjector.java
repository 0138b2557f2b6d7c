/*
 * Injects the three fields shared by every BaseDaggerActivity: the Android injector, the analytics
 * manager and the config manager. injectMembers takes one value from each provider and stores it,
 * setting the Android injector first through the DaggerAppCompatActivity setter and then the two
 * fields declared on BaseDaggerActivity.
 */
package com.ixroro.ui.base;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fields every BaseDaggerActivity needs. Subclass injectors call its static setters
 * rather than using an instance of this class.
 */
public final class BaseDaggerActivity_MembersInjector implements MembersInjector<BaseDaggerActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  /**
   * Holds the providers only, and nothing is fetched from them until injectMembers runs.
   */
  public BaseDaggerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  public static MembersInjector<BaseDaggerActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    return new BaseDaggerActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider);
  }

  @Override
  public void injectMembers(BaseDaggerActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectAppConfigManager(instance, appConfigManagerProvider.get());
  }

  /**
   * Static and public so injectors in other packages, such as com.ixroro.ui.auth, can set this
   * field without direct access to it; the value is stored unchecked, null included.
   */
  public static void injectAnalyticsManager(BaseDaggerActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * Works like injectAnalyticsManager, and calling either setter again simply overwrites the
   * earlier value.
   */
  public static void injectAppConfigManager(BaseDaggerActivity instance,
      AppConfigManager appConfigManager) {
    instance.appConfigManager = appConfigManager;
  }
}
