/*
 * Builds ScheduleDataHelper objects for Dagger: create or the constructor stores three providers,
 * and each get call pulls one AccountManager, AppConfigManager and TimeBuilder from them and hands
 * them to newInstance, which calls the helper's constructor. Whether two helpers share these
 * dependencies depends on how the supplied providers are scoped.
 */
package com.ixroro.ui.schedule;

import com.ixroro.manager.AccountManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.TimeBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleDataHelper_Factory implements Factory<ScheduleDataHelper> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<TimeBuilder> timeBuilderProvider;

  public ScheduleDataHelper_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    this.accountManagerProvider = accountManagerProvider;

    this.appConfigManagerProvider = appConfigManagerProvider;
    this.timeBuilderProvider = timeBuilderProvider;
  }

  @Override
  public ScheduleDataHelper get() {
    // Java evaluates the arguments left to right, so the providers are asked in this order. A null
    // provider fails here with a NullPointerException, not when it is stored.
    return newInstance(accountManagerProvider.get(), appConfigManagerProvider.get(), timeBuilderProvider.get());
  }

  public static ScheduleDataHelper_Factory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    return new ScheduleDataHelper_Factory(accountManagerProvider, appConfigManagerProvider, timeBuilderProvider);
  }

  /**
   * Bypasses the providers, so a caller can build a helper from objects it already holds.
   */
  public static ScheduleDataHelper newInstance(AccountManager accountManager,
      AppConfigManager appConfigManager, TimeBuilder timeBuilder) {
    return new ScheduleDataHelper(accountManager, appConfigManager, timeBuilder);
  }
}
