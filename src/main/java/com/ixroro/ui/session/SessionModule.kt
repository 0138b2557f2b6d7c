/*
 * A Dagger module that gives SessionActivity its own injector and registers
 * SessionDetailsViewModel as a ViewModel.
 */
package com.ixroro.ui.session

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class SessionModule {

    @ContributesAndroidInjector
    abstract fun contributeSessionActivity(): SessionActivity

    /**
     * Adds this view model to the injected map of ViewModel bindings, keyed by its class.
     */
    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(key = SessionDetailsViewModel::class)
    abstract fun bindViewModel(viewModel: SessionDetailsViewModel): ViewModel
}
