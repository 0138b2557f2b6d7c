/*
 * Lets Dagger's Android injection inject WebViewActivity. No view model is bound here.
 */
package com.ixroro.ui.account

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class WebViewModule {

    @ContributesAndroidInjector
    abstract fun contributeWebViewActivity(): WebViewActivity
}
