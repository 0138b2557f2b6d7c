package com.ixroro.ui.user.profile;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProfileModule_ContributesProfileActivity.ProfileActivitySubcomponent.class
)
public abstract class ProfileModule_ContributesProfileActivity {
  /**
   * Private constructor prevents instantiation. The class only carries binding declarations.
   */
  private ProfileModule_ContributesProfileActivity() {}

  /**
   * Adds the subcomponent factory to the map keyed by ProfileActivity.class, where
   * DispatchingAndroidInjector looks it up when the activity injects itself.
   */
  @Binds
  @IntoMap
  @ClassKey(ProfileActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProfileActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileActivity> {}
  }
}
