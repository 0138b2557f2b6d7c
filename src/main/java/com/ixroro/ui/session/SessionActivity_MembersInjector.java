/*
 * Fills the injected fields of an existing SessionActivity for Dagger. Each injectMembers call
 * takes one value from each of the six stored providers. The android injector goes to
 * DaggerAppCompatActivity_MembersInjector, the analytics and config managers go to
 * BaseDaggerActivity_MembersInjector, and the navigator, image helper and SessionDetailsViewModel
 * are assigned by the static helpers in this class. The activity must already exist, and nothing
 * is set until injectMembers runs.
 */
package com.ixroro.ui.session;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.AppNavigator;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;
import com.ixroro.ui.widget.ImageHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class SessionActivity_MembersInjector implements MembersInjector<SessionActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  private final Provider<SessionDetailsViewModel> viewModelProvider;

  public SessionActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<ImageHelper> imageHelperProvider,
      Provider<SessionDetailsViewModel> viewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Returns only the MembersInjector interface. It stores the six providers and resolves none of
   * them until injectMembers is called.
   */
  public static MembersInjector<SessionActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<ImageHelper> imageHelperProvider,
      Provider<SessionDetailsViewModel> viewModelProvider) {
    return new SessionActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, appNavigatorProvider, imageHelperProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(SessionActivity instance) {
    // Inherited fields are filled first, so the activity's base-class members are set before its
    // own appNavigator, imageHelper and viewModel.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectAppNavigator(instance, appNavigatorProvider.get());
    injectImageHelper(instance, imageHelperProvider.get());
    // A new value is requested from viewModelProvider for each activity injected, so sharing one
    // SessionDetailsViewModel across activities depends on that provider's scoping.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * These helpers write the fields directly, which requires appNavigator, imageHelper and
   * viewModel to be non-private in SessionActivity. They can also be called alone to set a single
   * field on an already-built activity.
   */
  public static void injectAppNavigator(SessionActivity instance, AppNavigator appNavigator) {
    instance.appNavigator = appNavigator;
  }

  public static void injectImageHelper(SessionActivity instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }

  public static void injectViewModel(SessionActivity instance, SessionDetailsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
