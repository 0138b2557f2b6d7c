/*
 * Supplies FeedbackRepository instances to Dagger. get takes a FeedbackApi from its single
 * provider and passes it to newInstance, which calls the constructor directly.
 */
package com.ixroro.repositories;

import com.ixroro.network.feedback.FeedbackApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackRepository_Factory implements Factory<FeedbackRepository> {
  private final Provider<FeedbackApi> feedbackApiProvider;

  public FeedbackRepository_Factory(Provider<FeedbackApi> feedbackApiProvider) {
    this.feedbackApiProvider = feedbackApiProvider;
  }

  @Override
  public FeedbackRepository get() {
    // A new repository is built on every call, and that provider decides whether the FeedbackApi
    // is shared.
    return newInstance(feedbackApiProvider.get());
  }

  public static FeedbackRepository_Factory create(Provider<FeedbackApi> feedbackApiProvider) {
    return new FeedbackRepository_Factory(feedbackApiProvider);
  }

  public static FeedbackRepository newInstance(FeedbackApi feedbackApi) {
    return new FeedbackRepository(feedbackApi);
  }
}
