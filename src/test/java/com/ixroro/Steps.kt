package com.ixroro

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.navigation.NavItem
import io.reactivex.plugins.RxJavaPlugins
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import okhttp3.mockwebserver.RecordedRequest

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

/** The form fields [this] request sent in its body, decoded. */
fun RecordedRequest.form(): Map<String, String> = body.readUtf8().split('&')
    .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

/**
 * Runs [block] as on a busy phone: the background work that the app starts in it begins 300 ms late,
 * or once [until] is counted down.
 */
fun <T> onABusyPhone(until: CountDownLatch? = null, block: () -> T): T {
    RxJavaPlugins.setScheduleHandler { work ->
        Runnable { if (Looper.myLooper() == null) until?.await() ?: Thread.sleep(300); work.run() }
    }
    return try {
        block()
    } finally {
        RxJavaPlugins.setScheduleHandler(null)
    }
}
