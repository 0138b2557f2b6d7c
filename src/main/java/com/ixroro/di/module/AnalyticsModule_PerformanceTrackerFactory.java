package com.ixroro.di.module;

import com.ixroro.utils.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_PerformanceTrackerFactory implements Factory<PerformanceTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_PerformanceTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public PerformanceTracker get() {
    return performanceTracker(module);
  }

  public static AnalyticsModule_PerformanceTrackerFactory create(AnalyticsModule module) {
    return new AnalyticsModule_PerformanceTrackerFactory(module);
  }

  public static PerformanceTracker performanceTracker(AnalyticsModule instance) {
    // The module method must not return null. A null result throws a NullPointerException here
    // with this message, instead of failing later where the tracker is used.
    return Preconditions.checkNotNull(instance.performanceTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
