package com.ixroro

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.navigation.NavItem

/** Starts the app from its launcher, as in StartTest, and taps [tab] in Home's bottom bar. */
fun AppDriver.openTab(tab: NavItem): HomeActivity {
    start(launcherIntent())
    val home = followNext() as HomeActivity
    home.findViewById<AHBottomNavigation>(R.id.navigation_bottom).setCurrentItem(tab.index)
    return home
}

/** The rows a list shows, once it shows some. */
fun AppDriver.rows(activity: Activity, listId: Int): List<View> {
    runUntil { (activity.findViewById<RecyclerView>(listId)?.childCount ?: 0) > 0 }
    val list = activity.findViewById<RecyclerView>(listId)
    return List(list.childCount) { list.getChildAt(it) }
}

/** The text of a fixture under src/test/resources/api/, to serve changed with api.responses. */
fun FakeApi.fixture(name: String): String =
    FakeApi::class.java.getResource("/api/$name.json")!!.readText().replace("{{base}}", base)
