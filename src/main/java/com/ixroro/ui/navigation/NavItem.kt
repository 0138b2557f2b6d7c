package com.ixroro.ui.navigation

import com.ixroro.BuildConfig
import com.ixroro.models.config.AppType
import com.ixroro.ui.account.MyAccountFragment
import com.ixroro.ui.directory.DirectoryFragment
import com.ixroro.ui.info.InfoFragment
import com.ixroro.ui.notification.NotificationFragment
import com.ixroro.ui.schedule.ScheduleFragment

/**
 * Navigation Bar Items and their corresponding integer Ids.
 */
sealed class NavItem(val index: Int, val classToLaunch: Class<*>, val requiresAuth: Boolean = false) {
    object Schedule : NavItem(0, ScheduleFragment::class.java)
    object Directory : NavItem(1, DirectoryFragment::class.java)
    object Info : NavItem(2, InfoFragment::class.java)
    object Notification : NavItem(3, NotificationFragment::class.java)
    /**
     * Index is 4 when the build flavour is AppType.SINGLE's or AppType.MULTI's type, otherwise 3.
     * This is the only item that requires auth.
     */
    object MyAccount : NavItem(if (BuildConfig.FLAVOR == AppType.SINGLE.type || BuildConfig.FLAVOR == AppType.MULTI.type) 4 else 3, MyAccountFragment::class.java, true)
}
