/*
 * Registers a Dagger-generated injector for CustomPageActivity; no view model is bound.
 */
package com.ixroro.ui.info

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class CustomPageModule {

    @ContributesAndroidInjector
    abstract fun contributeCustomPageActivity(): CustomPageActivity
}
