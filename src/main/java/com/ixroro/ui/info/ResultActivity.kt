package com.ixroro.ui.info

import android.content.Intent
import android.os.Bundle
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.persistence.PrefManager
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.splash.SplashActivity
import javax.inject.Inject

/**
 * Where a tapped push notification ("request:code") leads: the Notifications tab when an event is
 * loaded, else the splash, which passes the request back here once the event is there.
 */
class ResultActivity : BaseDaggerActivity() {
    @Inject lateinit var prefManager: PrefManager
    @Inject lateinit var appNavigator: AppNavigator

    override val analyticsScreen: Screens = Screens.NotificationResults

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (appConfigManager.getConfig() != null) {
            appNavigator.toNotificationScreenIntent(this)
        } else {
            Intent(this, SplashActivity::class.java).putExtras(intent.extras ?: Bundle())
        }
        startActivity(next)
        finish()
    }
}
