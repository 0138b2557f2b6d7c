/*
 * Dagger module that generates an Android injector for ScheduleFragment and binds
 * ScheduleViewModel into the ViewModel map under its class key, for ViewModelFactory.
 */
package com.ixroro.ui.schedule

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class ScheduleModule {

    @ContributesAndroidInjector
    abstract fun contributeScheduleFragment(): ScheduleFragment

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(ScheduleViewModel::class)
    abstract fun bindViewModel(viewModel: ScheduleViewModel): ViewModel
}
