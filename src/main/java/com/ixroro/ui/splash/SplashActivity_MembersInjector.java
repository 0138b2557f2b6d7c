/*
 * Sets the injectable fields of an already constructed SplashActivity from four providers. A
 * caller gets an injector through create or the constructor, which only store the providers, and
 * then calls injectMembers once per activity. Each provider's get is called at that point, so a
 * failing binding shows up during injection rather than when the injector is built. Whether two
 * activities share an object depends on how each provider is bound.
 */
package com.ixroro.ui.splash;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.ui.base.BaseDaggerActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    /**
     * Only the provider is stored, and get is called anew on every injectMembers call, so this
     * field never caches an injector between activities.
     */
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<AppConfigManager> appConfigManagerProvider;

    private final Provider<SplashViewModel> viewModelProvider;

    public SplashActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<AppConfigManager> appConfigManagerProvider,
            Provider<SplashViewModel> viewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Gives the same result as calling the constructor, and takes the providers in the same order.
     */
    public static MembersInjector<SplashActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<AppConfigManager> appConfigManagerProvider,
            Provider<SplashViewModel> viewModelProvider) {
        return new SplashActivity_MembersInjector(
                androidInjectorProvider,
                analyticsManagerProvider,
                appConfigManagerProvider,
                viewModelProvider);
    }

    /**
     * The android injector is set first, then the analytics and config managers through the
     * base-activity helper, and finally the view model. A null instance throws
     * NullPointerException no later than the field write in injectViewModel.
     */
    @Override
    public void injectMembers(SplashActivity instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
                instance, androidInjectorProvider.get());
        BaseDaggerActivity_MembersInjector.injectAnalyticsManager(
                instance, analyticsManagerProvider.get());
        BaseDaggerActivity_MembersInjector.injectAppConfigManager(
                instance, appConfigManagerProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * This is static, so the field can be set without building an injector. The value is written
     * as given, so passing null leaves viewModel null.
     */
    public static void injectViewModel(SplashActivity instance, SplashViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
