/*
 * Sets the injected fields of an existing DirectoryFragment through Dagger's members-injection.
 * The constructor or create stores four providers, and nothing is read from them until
 * injectMembers runs. That method takes one object from each provider and sets them in a fixed
 * order: first the Android injector through DaggerFragment_MembersInjector, then the analytics and
 * app-config managers through BaseFragment_MembersInjector, and last the fragment's own viewModel.
 */
package com.ixroro.ui.directory;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DirectoryFragment_MembersInjector implements MembersInjector<DirectoryFragment> {
  // Supplies the DispatchingAndroidInjector that DaggerFragment_MembersInjector stores on the
  // fragment. The provider decides whether one object is shared across calls.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DirectoryViewModel> viewModelProvider;

  public DirectoryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DirectoryViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  // Static entry point with the same arguments and effect as the constructor; each call returns a
  // new injector.
  public static MembersInjector<DirectoryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DirectoryViewModel> viewModelProvider) {
    return new DirectoryFragment_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(DirectoryFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseFragment_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    // get() runs once per injectMembers call, so a provider that builds fresh objects gives each
    // fragment its own view model.
    injectViewModel(instance, viewModelProvider.get());
  }

  // Assigns straight into the fragment's viewModel field with no null check, so that field must be
  // visible to code in this package.
  public static void injectViewModel(DirectoryFragment instance, DirectoryViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
