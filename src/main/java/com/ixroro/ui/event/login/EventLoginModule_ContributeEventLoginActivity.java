package com.ixroro.ui.event.login;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Declares the subcomponent that injects EventLoginActivity. The module is only read for its
 * annotations, and the private constructor keeps it from being instantiated.
 */
@dagger.Module(
    subcomponents = EventLoginModule_ContributeEventLoginActivity.EventLoginActivitySubcomponent.class
)
public abstract class EventLoginModule_ContributeEventLoginActivity {
  private EventLoginModule_ContributeEventLoginActivity() {
  }

  /**
   * Puts the subcomponent factory into the map keyed by EventLoginActivity.class.
   * DispatchingAndroidInjector uses that map to look up the injector for the activity.
   */
  @Binds
  @IntoMap
  @ClassKey(EventLoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EventLoginActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface EventLoginActivitySubcomponent extends AndroidInjector<EventLoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EventLoginActivity> {
    }
  }
}
