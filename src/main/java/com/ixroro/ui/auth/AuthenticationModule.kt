/*
 * Gives AuthenticationActivity a Dagger Android injector and binds AuthenticationViewModel into
 * the view model map, keyed by its class, where ViewModelFactory looks it up.
 */
package com.ixroro.ui.auth

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class AuthenticationModule {

    @ContributesAndroidInjector
    abstract fun contributeAuthenticationActivity(): AuthenticationActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(AuthenticationViewModel::class)
    abstract fun bindViewModel(viewModel: AuthenticationViewModel): ViewModel
}
