/*
 * Registers a Dagger-generated injector for ResultActivity; no view model is bound.
 */
package com.ixroro.ui.info

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ResultModule {

    @ContributesAndroidInjector
    abstract fun contributeResultActivity(): ResultActivity
}
