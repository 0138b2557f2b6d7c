/*
 * Dagger module that generates an Android injector for NotificationFragment and binds
 * NotificationViewModel into the ViewModel map, keyed by its class, for ViewModelFactory to
 * create.
 */
package com.ixroro.ui.notification

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class NotificationModule {

    @ContributesAndroidInjector
    abstract fun contributeNotificationFragment(): NotificationFragment

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(NotificationViewModel::class)
    abstract fun bindViewModel(viewModel: NotificationViewModel): ViewModel
}
