/*
 * Builds NotificationViewModel objects for Dagger from five providers: the app config manager, the
 * app's own NotificationManager, the preference manager, the notifications repository and the time
 * builder. get resolves one value from each provider in that order and passes them to newInstance,
 * which calls the view model constructor in the same order. create is a static shortcut for the
 * constructor, and the constructor only stores the providers without calling them.
 */
package com.ixroro.ui.notification;

import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.NotificationManager;
import com.ixroro.manager.TimeBuilder;
import com.ixroro.persistence.PrefManager;
import com.ixroro.repositories.NotificationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  private final Provider<AppConfigManager> appConfigManagerProvider;

  /**
   * This NotificationManager is the app's own manager type from its manager package, imported by
   * name, not the Android platform service of the same simple name.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<TimeBuilder> timeBuilderProvider;

  public NotificationViewModel_Factory(Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.timeBuilderProvider = timeBuilderProvider;
  }

  @Override
  public NotificationViewModel get() {
    // Every get call constructs a fresh view model; the providers are resolved in argument order,
    // so one that throws stops the later ones from being asked.
    return newInstance(appConfigManagerProvider.get(), notificationManagerProvider.get(), prefManagerProvider.get(), notificationsRepositoryProvider.get(), timeBuilderProvider.get());
  }

  public static NotificationViewModel_Factory create(
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<TimeBuilder> timeBuilderProvider) {
    return new NotificationViewModel_Factory(appConfigManagerProvider, notificationManagerProvider, prefManagerProvider, notificationsRepositoryProvider, timeBuilderProvider);
  }

  public static NotificationViewModel newInstance(AppConfigManager appConfigManager,
      NotificationManager notificationManager, PrefManager prefManager,
      NotificationsRepository notificationsRepository, TimeBuilder timeBuilder) {
    return new NotificationViewModel(appConfigManager, notificationManager, prefManager, notificationsRepository, timeBuilder);
  }
}
