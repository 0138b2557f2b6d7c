package com.ixroro.di.module;

import android.content.Context;

import com.ixroro.persistence.PrefManager;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_PrefsFactory implements Factory<PrefManager> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_PrefsFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public PrefManager get() {
    // Context and Moshi are fetched before the module method runs, on every get(). The PrefManager
    // is not cached here, so any single-instance rule comes from how this factory is wrapped.
    return prefs(module, contextProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_PrefsFactory create(NetworkModule module,
      Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_PrefsFactory(module, contextProvider, moshiProvider);
  }

  public static PrefManager prefs(NetworkModule instance, Context context, Moshi moshi) {
    // A null from NetworkModule.prefs throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.prefs(context, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
