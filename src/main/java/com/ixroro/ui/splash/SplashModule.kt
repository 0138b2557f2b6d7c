/*
 * Dagger module that gives SplashActivity its own injector and enters SplashViewModel in the view
 * model map under its class.
 */
package com.ixroro.ui.splash

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class SplashModule {

    /**
     * Dagger generates an injector subcomponent for SplashActivity from this declaration.
     */
    @ContributesAndroidInjector
    abstract fun contributeSplashActivity(): SplashActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(SplashViewModel::class)
    abstract fun bindViewModel(viewModel: SplashViewModel): ViewModel
}
