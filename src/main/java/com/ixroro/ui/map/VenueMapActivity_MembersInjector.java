/*
 * Sets up a VenueMapActivity by filling only the fields it inherits: the Android injector from the
 * Dagger activity supertype, and the analytics and app config managers from the base activity. The
 * class has no setters of its own, so injectMembers is a chain of three calls into the supertype
 * setters.
 */
package com.ixroro.ui.map;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class VenueMapActivity_MembersInjector implements MembersInjector<VenueMapActivity> {
  /**
   * Keeping providers instead of values defers lookup until injectMembers runs, and a second call
   * would ask every provider again.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  public VenueMapActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
  }

  public static MembersInjector<VenueMapActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider) {
    return new VenueMapActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider);
  }

  @Override
  public void injectMembers(VenueMapActivity instance) {
    // Order runs from the topmost supertype down, matching the other activity injectors in this
    // package.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
  }
}
