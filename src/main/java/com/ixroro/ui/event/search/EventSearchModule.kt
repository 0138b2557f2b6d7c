/*
 * Registers a Dagger-generated injector for EventSearchActivity and binds EventSearchViewModel
 * into the multibound ViewModel map under its class key.
 */
package com.ixroro.ui.event.search

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class EventSearchModule {

    @ContributesAndroidInjector
    abstract fun contributeEventSearchActivity(): EventSearchActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(EventSearchViewModel::class)
    abstract fun bindViewModel(viewModel: EventSearchViewModel): ViewModel
}
