/*
 * Sets the injectable fields of an already constructed ProfileActivity. Five providers are stored
 * at construction. injectMembers resolves them in order: the android injector, then the analytics
 * manager, then the config manager, then the view model, then the image helper. The image helper
 * is asked for twice per screen, once here and once when the view model's own factory builds it,
 * so whether the activity and its view model share one helper depends on that type's binding.
 */
package com.ixroro.ui.user.profile;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;
import com.ixroro.ui.widget.ImageHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<ProfileActivityViewModel> viewModelProvider;

  /**
   * This is resolved independently of the ImageHelper provider used by the view model factory;
   * this class does not link the two.
   */
  private final Provider<ImageHelper> imageHelperProvider;

  public ProfileActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<ProfileActivityViewModel> viewModelProvider,
      Provider<ImageHelper> imageHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.imageHelperProvider = imageHelperProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<ProfileActivityViewModel> viewModelProvider,
      Provider<ImageHelper> imageHelperProvider) {
    return new ProfileActivity_MembersInjector(androidInjectorProvider, analyticsManagerProvider, appConfigManagerProvider, viewModelProvider, imageHelperProvider);
  }

  /**
   * The image helper is set after the view model. If the view-model provider throws, imageHelper
   * is left unset.
   */
  @Override
  public void injectMembers(ProfileActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectImageHelper(instance, imageHelperProvider.get());
  }

  /**
   * This is static so the field can be set directly, for example with a prepared view model,
   * without any providers. The value is stored as given.
   */
  public static void injectViewModel(ProfileActivity instance,
      ProfileActivityViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * This writes the package-visible field with no null check, so the activity gets exactly the
   * helper passed in.
   */
  public static void injectImageHelper(ProfileActivity instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
