/*
 * Dagger module that gives UserListActivity its own injector and enters UserListViewModel in the
 * view model map under its class.
 */
package com.ixroro.ui.user.list

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class UserListModule {

    /**
     * Dagger generates an injector subcomponent for UserListActivity from this declaration.
     */
    @ContributesAndroidInjector
    abstract fun contributeUserListActivity(): UserListActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(UserListViewModel::class)
    abstract fun bindViewModel(viewModel: UserListViewModel): ViewModel
}
