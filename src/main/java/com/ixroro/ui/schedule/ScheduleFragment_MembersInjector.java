/*
 * Fills the injected fields of an existing ScheduleFragment for Dagger. injectMembers takes one
 * value from each of the five stored providers per call. It passes the first three to
 * DaggerFragment_MembersInjector and BaseFragment_MembersInjector to set fields the fragment
 * inherits, then assigns prefManager and viewModel through this class's own static helpers. The
 * fragment must already exist, and its injected fields stay unset until injectMembers runs.
 */
package com.ixroro.ui.schedule;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.persistence.PrefManager;
import com.ixroro.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ScheduleFragment_MembersInjector implements MembersInjector<ScheduleFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<ScheduleViewModel> viewModelProvider;

  public ScheduleFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<ScheduleViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Returns the MembersInjector interface, so callers depend only on injectMembers and not on the
   * concrete class.
   */
  public static MembersInjector<ScheduleFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<ScheduleViewModel> viewModelProvider) {
    return new ScheduleFragment_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, prefManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ScheduleFragment instance) {
    // Inherited fields are set before the fragment's own, so the android injector, analytics
    // manager and config manager are in place before prefManager and viewModel are assigned.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseFragment_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
    // Each call takes a new value from viewModelProvider, so whether two fragments share one
    // ScheduleViewModel depends on that provider's scoping.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Assigns the field directly from another class, which compiles only while prefManager is not
   * private in ScheduleFragment. Making it private would break this injector.
   */
  public static void injectPrefManager(ScheduleFragment instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectViewModel(ScheduleFragment instance, ScheduleViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
