/*
 * Registers Dagger's Android injector for MyAccountFragment and puts MyAccountViewModel into the
 * view model map under its class key, so ViewModelFactory can build it.
 */
package com.ixroro.ui.account

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class MyAccountModule {

    @ContributesAndroidInjector
    abstract fun contributeMyAccountFragment(): MyAccountFragment

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(MyAccountViewModel::class)
    abstract fun bindViewModel(viewModel: MyAccountViewModel): ViewModel
}
