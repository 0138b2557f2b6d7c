/*
 * Builds AuthenticationViewModel instances from eight providers, one for each constructor
 * argument. get() asks every provider for a value at call time, in declaration order, and passes
 * the values to newInstance, which calls the view model constructor with the same argument order.
 * create is a static alternative to the constructor. newInstance can be called directly when all
 * eight dependencies are already in hand, skipping the providers.
 */
package com.ixroro.ui.auth;

import com.ixroro.analytics.AnalyticsManager;
import com.ixroro.manager.AccountManager;
import com.ixroro.manager.AppConfigManager;
import com.ixroro.manager.DataManager;
import com.ixroro.persistence.PrefManager;
import com.ixroro.repositories.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationViewModel_Factory implements Factory<AuthenticationViewModel> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AuthenticationResponseHandler> authenticationResponseHandlerProvider;

  private final Provider<AuthInputValidator> authInputValidatorProvider;

  /**
   * Only stores the providers and calls none of them here, so building the factory builds no
   * dependency, and a provider that fails only shows up later, inside get().
   */
  public AuthenticationViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider, Provider<PrefManager> prefManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<DataManager> dataManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthenticationResponseHandler> authenticationResponseHandlerProvider,
      Provider<AuthInputValidator> authInputValidatorProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.authenticationResponseHandlerProvider = authenticationResponseHandlerProvider;
    this.authInputValidatorProvider = authInputValidatorProvider;
  }

  /**
   * Each call makes a new AuthenticationViewModel, because newInstance always calls the
   * constructor; whether the dependencies are shared between calls is up to the providers. Java
   * evaluates the arguments left to right, so if one provider throws, the providers after it are
   * never queried and no view model is made.
   */
  @Override
  public AuthenticationViewModel get() {
    return newInstance(accountManagerProvider.get(), appConfigManagerProvider.get(), prefManagerProvider.get(), analyticsManagerProvider.get(), dataManagerProvider.get(), profileRepositoryProvider.get(), authenticationResponseHandlerProvider.get(), authInputValidatorProvider.get());
  }

  public static AuthenticationViewModel_Factory create(Provider<AccountManager> accountManagerProvider,
      Provider<AppConfigManager> appConfigManagerProvider, Provider<PrefManager> prefManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<DataManager> dataManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthenticationResponseHandler> authenticationResponseHandlerProvider,
      Provider<AuthInputValidator> authInputValidatorProvider) {
    return new AuthenticationViewModel_Factory(accountManagerProvider, appConfigManagerProvider, prefManagerProvider, analyticsManagerProvider, dataManagerProvider, profileRepositoryProvider, authenticationResponseHandlerProvider, authInputValidatorProvider);
  }

  /**
   * Passes its arguments straight through in constructor order without any check, so a null
   * dependency reaches the view model as null; if the constructor's parameter list changes, this
   * call and get() must change with it.
   */
  public static AuthenticationViewModel newInstance(AccountManager accountManager,
      AppConfigManager appConfigManager, PrefManager prefManager, AnalyticsManager analyticsManager,
      DataManager dataManager, ProfileRepository profileRepository,
      AuthenticationResponseHandler authenticationResponseHandler,
      AuthInputValidator authInputValidator) {
    return new AuthenticationViewModel(accountManager, appConfigManager, prefManager, analyticsManager, dataManager, profileRepository, authenticationResponseHandler, authInputValidator);
  }
}
