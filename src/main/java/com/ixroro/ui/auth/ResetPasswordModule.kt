/*
 * Gives ResetPasswordActivity a Dagger Android injector and binds ResetPasswordViewModel into the
 * view model map under its class key, for ViewModelFactory to look up.
 */
package com.ixroro.ui.auth

import androidx.lifecycle.ViewModel
import com.ixroro.di.module.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class ResetPasswordModule {

    @ContributesAndroidInjector
    abstract fun contributeResetPasswordActivity(): ResetPasswordActivity

    @Binds
    @IntoMap
    @ViewModelFactory.ViewModelKey(ResetPasswordViewModel::class)
    abstract fun bindViewModel(viewModel: ResetPasswordViewModel): ViewModel
}
