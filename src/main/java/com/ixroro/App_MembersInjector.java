/*
 * Sets the injectable fields of an App after it has been constructed. The constructor or create()
 * stores one Provider per dependency without calling any of them. injectMembers then asks each
 * provider for a value and writes it into the instance. The Android injector goes through
 * DaggerApplication_MembersInjector, while the other four fields are assigned by this class's
 * static inject methods, which can also be called on their own to set a single field.
 */
package com.ixroro;

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin;
import com.ixroro.manager.AppConfigManager;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AppMonitor> appMonitorProvider;

  private final Provider<LoggingTree> loggingTreeProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<NetworkFlipperPlugin> networkFlipperPluginProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AppMonitor> appMonitorProvider,
      Provider<LoggingTree> loggingTreeProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NetworkFlipperPlugin> networkFlipperPluginProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.appMonitorProvider = appMonitorProvider;
    this.loggingTreeProvider = loggingTreeProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.networkFlipperPluginProvider = networkFlipperPluginProvider;
  }

  /**
   * Same as calling the constructor, because the providers are kept and not called, so every
   * injectMembers call asks them again for values.
   */
  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AppMonitor> appMonitorProvider,
      Provider<LoggingTree> loggingTreeProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NetworkFlipperPlugin> networkFlipperPluginProvider) {
    return new App_MembersInjector(
        androidInjectorProvider,
        appMonitorProvider,
        loggingTreeProvider,
        appConfigManagerProvider,
        networkFlipperPluginProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The Android injector is set through DaggerApplication_MembersInjector rather than a static
    // method of this class, and it is written before the four App fields below, which follow the
    // constructor's parameter order.
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectAppMonitor(instance, appMonitorProvider.get());
    injectLoggingTree(instance, loggingTreeProvider.get());
    injectAppConfigManager(instance, appConfigManagerProvider.get());
    injectNetworkFlipperPlugin(instance, networkFlipperPluginProvider.get());
  }

  /**
   * Writes the field directly, so the field must be reachable from this package. There is no null
   * check, so a null argument is stored as it is.
   */
  public static void injectAppMonitor(App instance, AppMonitor appMonitor) {
    instance.appMonitor = appMonitor;
  }

  public static void injectLoggingTree(App instance, LoggingTree loggingTree) {
    instance.loggingTree = loggingTree;
  }

  public static void injectAppConfigManager(App instance, AppConfigManager appConfigManager) {
    instance.appConfigManager = appConfigManager;
  }

  public static void injectNetworkFlipperPlugin(App instance,
      NetworkFlipperPlugin networkFlipperPlugin) {
    instance.networkFlipperPlugin = networkFlipperPlugin;
  }
}
