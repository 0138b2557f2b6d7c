/*
 * Dagger module that gives UserDetailActivity its own injector and enters UserDetailViewModel in
 * the view model map under its class.
 */
package com.ixroro.ui.user.detail

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class UserDetailModule {

    /**
     * Dagger generates an injector subcomponent for UserDetailActivity from this declaration.
     */
    @ContributesAndroidInjector
    abstract fun contributeUserDetailActivity(): UserDetailActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(UserDetailViewModel::class)
    abstract fun bindViewModel(viewModel: UserDetailViewModel): ViewModel
}
