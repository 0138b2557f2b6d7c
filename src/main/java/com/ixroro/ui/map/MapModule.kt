/*
 * Dagger module whose single binding has dagger-android generate an injector for MapActivity.
 */
package com.ixroro.ui.map

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class MapModule {

    @ContributesAndroidInjector
    abstract fun contributeMapActivity(): MapActivity
}
