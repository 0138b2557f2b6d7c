/*
 * Registers a Dagger-generated injector for InfoFragment and binds InfoActivityViewModel into the
 * multibound ViewModel map under its class key.
 */
package com.ixroro.ui.info

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class InfoModule {

    @ContributesAndroidInjector
    abstract fun contributeInfoFragment(): InfoFragment

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(InfoActivityViewModel::class)
    abstract fun bindViewModel(viewModel: InfoActivityViewModel): ViewModel
}
