/*
 * Registers a Dagger-generated injector for HomeActivity; no view model is bound.
 */
package com.ixroro.ui.home

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class HomeModule {

    @ContributesAndroidInjector
    abstract fun contributeHomeActivity(): HomeActivity
}
