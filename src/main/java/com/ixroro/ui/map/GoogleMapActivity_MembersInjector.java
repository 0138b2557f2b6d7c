/*
 * Fills the injectable fields of a GoogleMapActivity from five Dagger providers. The Android
 * injector, analytics manager and app config manager providers feed setters owned by the
 * activity's supertypes. The view model and time builder providers feed the two static setters
 * here, which write the activity's own fields. Callers build an instance through create or the
 * constructor, then call injectMembers on an existing activity.
 */
package com.ixroro.ui.map;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.TimeBuilder;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class GoogleMapActivity_MembersInjector implements MembersInjector<GoogleMapActivity> {
  /**
   * Providers are held rather than values, so each injectMembers call fetches its values again;
   * whether they are shared instances depends on the bindings that supply them.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<GoogleMapViewModel> viewModelProvider;

  private final Provider<TimeBuilder> timeBuilderProvider;

  public GoogleMapActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<GoogleMapViewModel> viewModelProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.timeBuilderProvider = timeBuilderProvider;
  }

  public static MembersInjector<GoogleMapActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<GoogleMapViewModel> viewModelProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    return new GoogleMapActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, timeBuilderProvider);
  }

  @Override
  public void injectMembers(GoogleMapActivity instance) {
    // Fields are set from the topmost supertype down to this activity, and each get runs just
    // before its write, so a provider that throws leaves the later fields unset.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectTimeBuilder(instance, timeBuilderProvider.get());
  }

  /**
   * Writes the field directly, so a caller holding a view model can set it without any provider or
   * injector.
   */
  public static void injectViewModel(GoogleMapActivity instance, GoogleMapViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectTimeBuilder(GoogleMapActivity instance, TimeBuilder timeBuilder) {
    instance.timeBuilder = timeBuilder;
  }
}
