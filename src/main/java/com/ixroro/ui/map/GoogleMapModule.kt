/*
 * Dagger module that generates an Android injector for GoogleMapActivity and puts
 * GoogleMapViewModel into the ViewModel map under its class key, so ViewModelFactory can build it.
 */
package com.ixroro.ui.map

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class GoogleMapModule {

    @ContributesAndroidInjector
    abstract fun contributeGoogleMapActivity(): GoogleMapActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(GoogleMapViewModel::class)
    abstract fun bindViewModel(viewModel: GoogleMapViewModel): ViewModel
}
