/*
 * Supplies MyAccountViewModel instances to Dagger from three providers: an AccountManager, an
 * AppConfigManager and a DataManager. get takes them in that order and passes them to newInstance,
 * which calls the view model constructor directly. create only wraps providers into a factory.
 * Because a Factory is also a Provider, this class can serve as the MyAccountViewModel provider
 * that the fragment injector takes.
 */
package com.ixroro.ui.account;

import com.ixroro.manager.AccountManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyAccountViewModel_Factory implements Factory<MyAccountViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  public MyAccountViewModel_Factory(
      Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyAccountViewModel get() {
    // This factory keeps no instance, so each call builds a new view model from dependencies it
    // gets again from the providers.
    return newInstance(accountManagerProvider.get(), appConfigManagerProvider.get(), dataManagerProvider.get());
  }

  public static MyAccountViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    return new MyAccountViewModel_Factory(accountManagerProvider, appConfigManagerProvider, dataManagerProvider);
  }

  public static MyAccountViewModel newInstance(AccountManager accountManager,
      AppConfigManager appConfigManager, DataManager dataManager) {
    return new MyAccountViewModel(accountManager, appConfigManager, dataManager);
  }
}
