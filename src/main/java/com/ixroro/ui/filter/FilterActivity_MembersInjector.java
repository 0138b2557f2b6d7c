/*
 * Fills the injectable fields of a FilterActivity from four providers. The constructor, or create,
 * only stores the providers and does not call them. Each injectMembers call then takes a value
 * from every provider through get() and passes it to a static setter. Whether that value is shared
 * or new depends on how the provider is bound. The base-class fields are set first, through the
 * DaggerAppCompatActivity and BaseDaggerActivity injectors, and the activity's own viewModel field
 * is set last.
 */
package com.ixroro.ui.filter;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class FilterActivity_MembersInjector implements MembersInjector<FilterActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<FilterViewModel> viewModelProvider;

  public FilterActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<AppConfigManager> appConfigManagerProvider, Provider<FilterViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<FilterActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<FilterViewModel> viewModelProvider) {
    return new FilterActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(FilterActivity instance) {
    // The order runs from superclass to subclass, so the inherited fields are already set when the
    // view model is assigned.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    // Each injectMembers call asks the provider again, so injecting the same activity twice
    // replaces viewModel with whatever the provider returns the second time.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This is a plain field write with no checks, so a null argument leaves viewModel null. Being
   * static, it can set this one field without running injectMembers.
   */
  public static void injectViewModel(FilterActivity instance, FilterViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
