/*
 * Declares the single app-wide Dagger component that injects the App and, through dagger.android,
 * its activities and fragments. The builder takes the Application instance, and AppModule turns it
 * into the App and Context bindings that other modules depend on. AppModule also pulls in the API,
 * network and analytics modules, while the screen modules listed here add bindings for each part
 * of the UI. The generated builder needs application() called before build(), because a missing
 * @BindsInstance value makes build() fail.
 */
package com.ixroro.di.component

import android.app.Application

import com.ixroro.App
import com.ixroro.di.module.AppModule
import com.ixroro.di.module.ViewModelModule
import com.ixroro.ui.account.MyAccountModule
import com.ixroro.ui.account.WebViewModule
import com.ixroro.ui.auth.AuthenticationModule
import com.ixroro.ui.auth.ResetPasswordModule
import com.ixroro.ui.directory.DirectoryModule
import com.ixroro.ui.event.login.EventLoginModule
import com.ixroro.ui.event.search.EventSearchModule
import com.ixroro.ui.filter.FilterModule
import com.ixroro.ui.home.HomeModule
import com.ixroro.ui.info.CustomPageModule
import com.ixroro.ui.info.InfoModule
import com.ixroro.ui.info.ResultModule
import com.ixroro.ui.map.GoogleMapModule
import com.ixroro.ui.map.MapModule
import com.ixroro.ui.map.VenueMapModule
import com.ixroro.ui.notification.NotificationModule
import com.ixroro.ui.schedule.ScheduleModule
import com.ixroro.ui.session.SessionModule
import com.ixroro.ui.splash.SplashModule
import com.ixroro.ui.user.detail.UserDetailModule
import com.ixroro.ui.user.list.UserListModule
import com.ixroro.ui.user.profile.ProfileModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ViewModelModule::class,
        AuthenticationModule::class,
        CustomPageModule::class,
        DirectoryModule::class,
        EventLoginModule::class,
        EventSearchModule::class,
        FilterModule::class,
        GoogleMapModule::class,
        HomeModule::class,
        InfoModule::class,
        MapModule::class,
        MyAccountModule::class,
        NotificationModule::class,
        ProfileModule::class,
        ResetPasswordModule::class,
        ResultModule::class,
        ScheduleModule::class,
        SessionModule::class,
        SplashModule::class,
        UserDetailModule::class,
        UserListModule::class,
        VenueMapModule::class,
        WebViewModule::class,
    ])
interface AppComponent : AndroidInjector<App> {

    /**
     * Dagger generates the implementation of this builder, and the app obtains its only component
     * through it.
     */
    @Component.Builder
    interface Builder {

        /**
         * The Application bound here must really be an App, since AppModule casts it and throws
         * ClassCastException otherwise.
         */
        @BindsInstance
        fun application(app: Application): Builder

        fun build(): AppComponent
    }
}
