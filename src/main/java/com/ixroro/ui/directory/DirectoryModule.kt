/*
 * Registers a Dagger-generated injector for DirectoryFragment and binds DirectoryViewModel into
 * the multibound ViewModel map under its class key.
 */
package com.ixroro.ui.directory

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class DirectoryModule {

    @ContributesAndroidInjector
    abstract fun contributeDirectoryFragment(): DirectoryFragment

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(DirectoryViewModel::class)
    abstract fun bindViewModel(viewModel: DirectoryViewModel): ViewModel
}
