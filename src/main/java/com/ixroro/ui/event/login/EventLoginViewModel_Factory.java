/*
 * Creates EventLoginViewModel objects for Dagger from five providers: account manager, data
 * manager, preference manager, profile repository and auth input validator. The constructor and
 * create only keep the providers. get() pulls one object from each, in that order, and hands them
 * to newInstance, which calls the EventLoginViewModel constructor.
 */
package com.ixroro.ui.event.login;

import com.ixroro.manager.AccountManager;
import com.ixroro.manager.DataManager;
import com.ixroro.persistence.PrefManager;
import com.ixroro.repositories.ProfileRepository;
import com.ixroro.ui.auth.AuthInputValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EventLoginViewModel_Factory implements Factory<EventLoginViewModel> {
  // Read only inside get(), so the account manager is resolved each time a view model is built,
  // not when the factory is made.
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AuthInputValidator> authInputValidatorProvider;

  public EventLoginViewModel_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<DataManager> dataManagerProvider, Provider<PrefManager> prefManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthInputValidator> authInputValidatorProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.authInputValidatorProvider = authInputValidatorProvider;
  }

  // Produces a new view model on every call, because newInstance always constructs one; whether
  // the five dependencies are shared depends on how each provider is bound.
  @Override
  public EventLoginViewModel get() {
    return newInstance(accountManagerProvider.get(), dataManagerProvider.get(), prefManagerProvider.get(), profileRepositoryProvider.get(), authInputValidatorProvider.get());
  }

  public static EventLoginViewModel_Factory create(
      Provider<AccountManager> accountManagerProvider, Provider<DataManager> dataManagerProvider,
      Provider<PrefManager> prefManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthInputValidator> authInputValidatorProvider) {
    return new EventLoginViewModel_Factory(accountManagerProvider, dataManagerProvider, prefManagerProvider, profileRepositoryProvider, authInputValidatorProvider);
  }

  // Direct construction path without providers; callers must pass the dependencies in the order
  // the EventLoginViewModel constructor declares them.
  public static EventLoginViewModel newInstance(AccountManager accountManager,
      DataManager dataManager, PrefManager prefManager, ProfileRepository profileRepository,
      AuthInputValidator authInputValidator) {
    return new EventLoginViewModel(accountManager, dataManager, prefManager, profileRepository, authInputValidator);
  }
}
