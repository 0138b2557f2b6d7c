package com.ixroro.ui.session;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers a subcomponent that injects SessionActivity.
 */
@dagger.Module(
  subcomponents = SessionModule_ContributeSessionActivity.SessionActivitySubcomponent.class
)
public abstract class SessionModule_ContributeSessionActivity {
  /**
   * Private because this holds only binding declarations and is never instantiated.
   */
  private SessionModule_ContributeSessionActivity() {}

  /**
   * Maps SessionActivity.class to the subcomponent's factory, so the dispatching injector can find
   * it when the activity is injected.
   */
  @Binds
  @IntoMap
  @ClassKey(SessionActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SessionActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface SessionActivitySubcomponent extends AndroidInjector<SessionActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SessionActivity> {}
  }
}
