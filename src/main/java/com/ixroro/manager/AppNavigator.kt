/*
 * Builds the Intents and Fragments used to open screens and holds no state. Schedule, notification
 * and account all open HomeActivity with REORDER_TO_FRONT, and the TAB_TO_SHOW extra picks the
 * navigation item. Schedule also passes which ScheduleTab page to open, either as an Intent extra
 * or in fragment arguments. User details and support open their own activities and pass their data
 * as extras.
 */
package com.ixroro.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixroro.R
import com.ixroro.models.user.Person
import com.ixroro.ui.account.WebViewActivity
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.navigation.NavItem
import com.ixroro.ui.schedule.ScheduleFragment
import com.ixroro.ui.schedule.ScheduleTab
import com.ixroro.ui.user.detail.UserDetailActivity
import javax.inject.Inject

/**
 * App entry point for starting various activities.
 */
class AppNavigator @Inject constructor() {

    fun toScheduleScreenIntent(
        context: Context,
        tabToShow: ScheduleTab = ScheduleTab.SCHEDULE,
    ): Intent {
        val intent = Intent(context, HomeActivity::class.java)
        // REORDER_TO_FRONT brings an existing HomeActivity in the task to the front instead of
        // stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // TAB_TO_SHOW carries the NavItem index and PAGE_EXTRA the ScheduleTab number.
        intent.putExtra(HomeActivity.TAB_TO_SHOW, NavItem.Schedule.index)
        intent.putExtra(ScheduleFragment.PAGE_EXTRA, tabToShow.tabNumber)
        return intent
    }

    fun toScheduleScreenFragment(
        existingFragment: ScheduleFragment? = null,
        tabToShow: ScheduleTab = ScheduleTab.SCHEDULE,
    ): Fragment {
        // A passed fragment is reused, and its arguments are replaced by a new Bundle holding only
        // PAGE_EXTRA, so any earlier arguments are dropped.
        val fragment = existingFragment ?: ScheduleFragment()
        val bundle = Bundle()
        bundle.putInt(ScheduleFragment.PAGE_EXTRA, tabToShow.tabNumber)
        fragment.arguments = bundle
        return fragment
    }

    fun toNotificationScreenIntent(
        context: Context,
    ): Intent {
        val intent = Intent(context, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // Carries no PAGE_EXTRA, so only the navigation item is chosen.
        intent.putExtra(HomeActivity.TAB_TO_SHOW, NavItem.Notification.index)
        return intent
    }

    fun toMyAccountScreenIntent(
        context: Context,
    ): Intent {
        // Like the notification intent, this carries no PAGE_EXTRA and sets only the navigation
        // item.
        val intent = Intent(context, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.putExtra(HomeActivity.TAB_TO_SHOW, NavItem.MyAccount.index)
        return intent
    }

    fun toUserDetailsScreenIntent(
        context: Context,
        user: Person,
    ): Intent {
        val intent = Intent(context, UserDetailActivity::class.java)
        intent.putExtra(UserDetailActivity.USER, user)
        return intent
    }

    fun toSupportScreenIntent(context: Context): Intent {
        val intent = Intent(context, WebViewActivity::class.java)
        // The URL comes from a string resource, while the title is a fixed literal.
        intent.putExtra(WebViewActivity.EXTRA_URL, context.getString(R.string.url_support))
        intent.putExtra(WebViewActivity.EXTRA_TITLE, "Support")
        return intent
    }
}
