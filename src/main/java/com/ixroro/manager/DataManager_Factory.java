/*
 * Builds DataManager objects from eight inputs: the account, app config and notification managers,
 * the preference manager, a URL provider, and the assets, roles and sessions repositories. The
 * constructor or create() stores eight Providers, and they are resolved only in get(). get() calls
 * each provider once, in declaration order, and passes the results to newInstance. newInstance is
 * the only place the DataManager constructor is called, so a change to that constructor's
 * parameters must be mirrored in the fields, the constructor, create(), get() and newInstance.
 */
package com.ixroro.manager;

import com.ixroro.persistence.PrefManager;
import com.ixroro.repositories.AssetsRepository;
import com.ixroro.repositories.RolesRepository;
import com.ixroro.repositories.SessionsRepository;
import com.ixroro.repositories.UrlProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  /**
   * Unlike the other fields, this one carries no extra Provider suffix. It is still a
   * Provider<UrlProvider>, and get() must call it to obtain the UrlProvider.
   */
  private final Provider<UrlProvider> urlProvider;

  private final Provider<AssetsRepository> assetsRepositoryProvider;

  private final Provider<RolesRepository> rolesRepositoryProvider;

  private final Provider<SessionsRepository> sessionsRepositoryProvider;

  public DataManager_Factory(
      Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<UrlProvider> urlProvider,
      Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<RolesRepository> rolesRepositoryProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.urlProvider = urlProvider;
    this.assetsRepositoryProvider = assetsRepositoryProvider;
    this.rolesRepositoryProvider = rolesRepositoryProvider;
    this.sessionsRepositoryProvider = sessionsRepositoryProvider;
  }

  @Override
  public DataManager get() {
    // Java evaluates the arguments left to right. If one provider throws, the exception leaves
    // get() and no DataManager is built, but the providers earlier in the list have already been
    // called.
    return newInstance(
        accountManagerProvider.get(),
        appConfigManagerProvider.get(),
        notificationManagerProvider.get(),
        prefManagerProvider.get(),
        urlProvider.get(),
        assetsRepositoryProvider.get(),
        rolesRepositoryProvider.get(),
        sessionsRepositoryProvider.get());
  }

  public static DataManager_Factory create(
      Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<UrlProvider> urlProvider,
      Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<RolesRepository> rolesRepositoryProvider,
      Provider<SessionsRepository> sessionsRepositoryProvider) {
    return new DataManager_Factory(
        accountManagerProvider,
        appConfigManagerProvider,
        notificationManagerProvider,
        prefManagerProvider,
        urlProvider,
        assetsRepositoryProvider,
        rolesRepositoryProvider,
        sessionsRepositoryProvider);
  }

  /**
   * Takes objects that are already built, so a DataManager can be made without any providers. The
   * eight arguments are passed straight through in the same order.
   */
  public static DataManager newInstance(AccountManager accountManager,
      AppConfigManager appConfigManager, NotificationManager notificationManager,
      PrefManager prefManager, UrlProvider urlProvider, AssetsRepository assetsRepository,
      RolesRepository rolesRepository, SessionsRepository sessionsRepository) {
    return new DataManager(
        accountManager,
        appConfigManager,
        notificationManager,
        prefManager,
        urlProvider,
        assetsRepository,
        rolesRepository,
        sessionsRepository);
  }
}
