/*
 * Hosts a bottom navigation bar and shows one fragment at a time in a single container as tabs are
 * picked. A tab request can come from saved state, the launch intent or a new intent, and it
 * always ends in onTabSelected. That method maps the position to a NavItem and sends the user to
 * log in when the item needs it. Otherwise it reuses the fragment found by its class-name tag, or
 * makes a new one, and showFragment hides the previous fragment. A preference listener is active
 * only between onStart and onStop and keeps the notification badge matched to the stored flag.
 */
package com.ixroro.ui.home

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter
import com.ixroro.BuildConfig
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppNavigator
import com.ixroro.models.config.AppType
import com.ixroro.persistence.PrefManager
import com.ixroro.ui.account.MyAccountFragment
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.directory.DirectoryFragment
import com.ixroro.ui.info.InfoFragment
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.notification.NotificationFragment
import com.ixroro.ui.schedule.ScheduleFragment
import com.ixroro.ui.schedule.ScheduleTab
import com.ixroro.utils.extensions.getColorCompat
import javax.inject.Inject
import kotlinx.android.synthetic.main.home_activity.*
import timber.log.Timber

class HomeActivity : BaseDaggerActivity(), AHBottomNavigation.OnTabSelectedListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        const val TAB_TO_SHOW = "TabToShow"
    }

    override val analyticsScreen: Screens = Screens.Schedule

    @Inject
    lateinit var prefManager: PrefManager

    @Inject
    lateinit var appNavigator: AppNavigator

    @Inject
    lateinit var accountManager: AccountManager

    /**
     * Changes only after a tab passes the login check, so onResume and saved state bring back the
     * last tab actually shown, not one that sent the user to log in.
     */
    private var currentNavItem: NavItem = NavItem.Schedule

    private var usingBrandedMenu = false
    /**
     * Null until the first tab is shown; showFragment hides this fragment before it shows the next
     * one.
     */
    private var activeFragment: Fragment? = null

    override fun shouldLogScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.home_activity)
        setUpBottomNav()
        navigation_bottom.setOnTabSelectedListener(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Called directly rather than through the bar, so the tab asked for by "TabToShow"
        // (Schedule when missing) is shown once on start. A recreated screen shows the tab it had.
        onTabSelected(savedInstanceState?.getInt(TAB_TO_SHOW) ?: intent.getIntExtra(TAB_TO_SHOW, NavItem.Schedule.index), false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TAB_TO_SHOW, currentNavItem.index)
    }

    override fun onStart() {
        super.onStart()
        prefManager.registerPrefListener(this)
    }

    override fun onResume() {
        super.onResume()
        setNotificationVisibility()
        // The false argument moves the bar's highlight back to currentNavItem without calling
        // onTabSelected again, so no fragment transaction runs here.
        navigation_bottom.setCurrentItem(currentNavItem.index, false)
    }

    override fun onStop() {
        prefManager.unregisterPrefListener(this)
        super.onStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Store the new intent before changing tabs, because the Schedule branch reads
        // PAGE_EXTRA from it.
        setIntent(intent)

        val tab = intent?.getIntExtra(TAB_TO_SHOW, NavItem.Schedule.index) ?: NavItem.Schedule.index
        // A missing extra gives the Schedule tab. This call triggers onTabSelected.
        navigation_bottom.setCurrentItem(tab)
    }

    override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
        // Any position that matches none of the other items, such as an out-of-range index from an
        // intent extra, falls back to Schedule.
        val navItem = if (position == NavItem.Info.index) {
            NavItem.Info
        } else if (position == NavItem.Directory.index) {
            NavItem.Directory
        } else if (position == NavItem.MyAccount.index) {
            NavItem.MyAccount
        } else if (position == NavItem.Notification.index) {
            NavItem.Notification
        } else {
            NavItem.Schedule
        }

        // The tab already shown is not rebuilt. onPostCreate passes false so that the first tab is
        // still shown on start.
        if (wasSelected) return true

        // When the user is not logged in, currentNavItem and the shown fragment stay as they were,
        // and false is returned after the auth screen is launched.
        if (navItem.requiresAuth) {
            if (!accountManager.isLoggedIn()) {
                launchAuth()
                return false
            }
        }

        currentNavItem = navItem

        when (navItem) {
            NavItem.Schedule -> {
                // The Schedule page comes from PAGE_EXTRA on the current intent, which onNewIntent
                // replaces first; when the extra is missing, the SCHEDULE page is used.
                val tab =
                    intent?.getIntExtra(ScheduleFragment.PAGE_EXTRA, ScheduleTab.SCHEDULE.tabNumber)
                        ?: ScheduleTab.SCHEDULE.tabNumber

                // A fragment already added under its class-name tag is reused. When none is found,
                // null is passed and appNavigator is left to supply the fragment.
                val schedFragment = supportFragmentManager.findFragmentByTag(ScheduleFragment::class.java.name) as? ScheduleFragment
                showFragment(appNavigator.toScheduleScreenFragment(schedFragment, ScheduleTab.fromTabNumber(tab)))
            }
            NavItem.Directory -> {
                val directoryFragment = supportFragmentManager.findFragmentByTag(DirectoryFragment::class.java.name) as? DirectoryFragment
                showFragment(directoryFragment ?: DirectoryFragment())
            }
            NavItem.Info -> {
                val infoFragment = supportFragmentManager.findFragmentByTag(InfoFragment::class.java.name) as? InfoFragment
                showFragment(infoFragment ?: InfoFragment())
            }
            NavItem.Notification -> {
                val notificationFragment = supportFragmentManager.findFragmentByTag(NotificationFragment::class.java.name) as? NotificationFragment
                showFragment(notificationFragment ?: NotificationFragment())
            }
            NavItem.MyAccount -> {
                val myAccount = supportFragmentManager.findFragmentByTag(MyAccountFragment::class.java.name) as? MyAccountFragment
                showFragment(myAccount ?: MyAccountFragment())
            }
        }
        return true
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        Timber.d("SP changed - $key")
        // Only the NOTIFICATION key updates the badge; changes to any other key are only logged.
        if (key == PrefManager.Keys.NOTIFICATION.name) {
            setNotificationVisibility()
        }
    }

    private fun setUpBottomNav() {
        val menuRes: Int
        // Single and multi event apps use the branded menu
        if (BuildConfig.FLAVOR == AppType.SINGLE.type || BuildConfig.FLAVOR == AppType.MULTI.type) {
            usingBrandedMenu = true
            menuRes = R.menu.navigation_branded
        } else {
            menuRes = R.menu.navigation
        }
        AHBottomNavigationAdapter(this, menuRes).apply {
            setupWithBottomNavigation(navigation_bottom)
        }
        navigation_bottom.apply {
            setDefaultBackgroundColor(this@HomeActivity.getColorCompat(R.color.colorPrimary))
            setAccentColor(this@HomeActivity.getColorCompat(R.color.colorAccent))
            setInactiveColor(this@HomeActivity.getColorCompat(R.color.black))
            titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        }
    }

    private fun setNotificationVisibility() {
        val appType = AppType.toAppType(BuildConfig.FLAVOR)
        // Both the stored flag and a SINGLE or MULTI flavor are needed; for example, a GLOBAL
        // build always hides the badge.
        if (prefManager.hasNotification && (appType == AppType.SINGLE || appType == AppType.MULTI)) {
            Timber.d("SP have notifications")
            showNotificationBadge()
        } else {
            hideNotificationBadge()
        }
    }

    private fun showNotificationBadge() {
        // A title of one space shows the badge with no visible text, while hideNotificationBadge
        // passes an empty string to clear it.
        navigation_bottom.setNotification(" ", NavItem.Notification.index)

        // This is reached only from setNotificationVisibility, which already requires SINGLE or
        // MULTI, so the list refresh here runs only for SINGLE builds.
        if (BuildConfig.FLAVOR == AppType.SINGLE.type || BuildConfig.FLAVOR == AppType.GLOBAL.type) {
            val notificationFragment = supportFragmentManager.findFragmentByTag(NotificationFragment::class.java.name) as? NotificationFragment
            notificationFragment?.refreshNotifications()
        }
    }

    private fun hideNotificationBadge() {
        navigation_bottom.setNotification("", NavItem.Notification.index)
    }

    private fun showFragment(fragment: Fragment) {
        val trans = supportFragmentManager.beginTransaction()
        // The fragment is added with its class name as the tag, which is the tag the lookups in
        // onTabSelected and showNotificationBadge search for; a fragment already added is only
        // shown.
        if (!fragment.isAdded) {
            trans.add(R.id.container_content, fragment, fragment::class.java.name)
        }
        activeFragment?.let { trans.hide(it) }
        trans.show(fragment)
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        trans.commit()
        // Set as soon as the transaction is queued, even though commit runs it later, so the next
        // showFragment call hides this fragment.
        activeFragment = fragment
    }
}
