/*
 * Injects a ResultActivity. The Android injector, analytics manager and app config manager go to
 * its base classes, and a PrefManager and an AppNavigator go to its own fields. The providers are
 * captured at construction. Each is asked for a value once per injectMembers call, in the order
 * the calls appear.
 */
package com.ixroro.ui.info;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.AppNavigator;
import com.ixroro.persistence.PrefManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ResultActivity_MembersInjector implements MembersInjector<ResultActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  /**
   * Here prefManager comes before appNavigator, the reverse of HomeActivity_MembersInjector.
   * Callers of either constructor or create must follow each class's own parameter order, or two
   * providers would be passed in the wrong positions.
   */
  public ResultActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<PrefManager> prefManagerProvider, Provider<AppNavigator> appNavigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  public static MembersInjector<ResultActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new ResultActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, prefManagerProvider, appNavigatorProvider);
  }

  @Override
  public void injectMembers(ResultActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    // The activity's own fields follow the three base-class fields, and both are plain assignments
    // with no checks.
    injectPrefManager(instance, prefManagerProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
  }

  /**
   * Static setters like this one can be used without a full injectMembers run. Each overwrites its
   * field, so calling one after injection replaces the injected value.
   */
  public static void injectPrefManager(ResultActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }

  /**
   * This writes only appNavigator, so prefManager and the base fields keep whatever values they
   * already held.
   */
  public static void injectAppNavigator(ResultActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }
}
