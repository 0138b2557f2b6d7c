/*
 * Dagger module that generates an Android injector for ProfileActivity and puts
 * ProfileActivityViewModel into the ViewModel multibinding map, keyed by its class. The app's
 * ViewModel factory can then build that view model when the activity asks for it.
 */
package com.ixroro.ui.user.profile

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class ProfileModule {

    @ContributesAndroidInjector
    abstract fun contributesProfileActivity(): ProfileActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(ProfileActivityViewModel::class)
    abstract fun bindViewModel(viewModel: ProfileActivityViewModel): ViewModel
}
