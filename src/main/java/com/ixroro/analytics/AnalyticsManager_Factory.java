/*
 * Builds AnalyticsManager objects from a FirebaseAnalytics supplied through a Provider. The
 * provider is stored, not called, at construction. Each get() asks it for a value and passes that
 * to newInstance, which calls the constructor, so every get() returns a new AnalyticsManager.
 */
package com.ixroro.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsManager_Factory implements Factory<AnalyticsManager> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsManager_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsManager get() {
    return newInstance(firebaseAnalyticsProvider.get());
  }

  public static AnalyticsManager_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsManager_Factory(firebaseAnalyticsProvider);
  }

  public static AnalyticsManager newInstance(FirebaseAnalytics firebaseAnalytics) {
    return new AnalyticsManager(firebaseAnalytics);
  }
}
