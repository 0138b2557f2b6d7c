/*
 * Injects an InfoFragment. Because it is a fragment, its base fields go through the DaggerFragment
 * and BaseFragment injectors rather than the activity ones. It then sets the fragment's viewModel
 * from a provider of InfoActivityViewModel, the type that InfoActivityViewModel_Factory builds.
 * All four providers are stored at construction and queried only inside injectMembers.
 */
package com.ixroro.ui.info;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class InfoFragment_MembersInjector implements MembersInjector<InfoFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<InfoActivityViewModel> viewModelProvider;

  public InfoFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<InfoActivityViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<InfoFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<InfoActivityViewModel> viewModelProvider) {
    return new InfoFragment_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(InfoFragment instance) {
    // Base-class injection comes first, from superclass to subclass, and the view model is
    // assigned last.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseFragment_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * This writes the field directly, so InfoFragment.viewModel must be reachable from this package.
   * A null argument is stored as is.
   */
  public static void injectViewModel(InfoFragment instance, InfoActivityViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
