/*
 * Wires the event login screen into Dagger by generating an Android injector for
 * EventLoginActivity and adding EventLoginViewModel to the map multibinding of ViewModel types.
 */
package com.ixroro.ui.event.login

import androidx.lifecycle.ViewModel

import com.ixroro.di.module.ViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class EventLoginModule {
    @ContributesAndroidInjector
    abstract fun contributeEventLoginActivity(): EventLoginActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(key = EventLoginViewModel::class)
    abstract fun bindViewModel(viewModel: EventLoginViewModel): ViewModel
}
