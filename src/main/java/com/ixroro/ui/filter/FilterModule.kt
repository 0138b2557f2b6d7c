/*
 * Registers a Dagger-generated injector for FilterActivity and binds FilterViewModel into the
 * multibound ViewModel map under its class key.
 */
package com.ixroro.ui.filter

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class FilterModule {

    @ContributesAndroidInjector
    abstract fun contributeFilterActivity(): FilterActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(FilterViewModel::class)
    abstract fun bindViewModel(viewModel: FilterViewModel): ViewModel
}
