package com.ixroro.ui.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixroro.AppDriver
import com.ixroro.CoreGraph
import com.ixroro.FakeApi
import com.ixroro.R
import com.ixroro.ui.home.HomeActivity

/** Steps the schedule, filter, session and feedback tests share. */

/** A log-in earlier on this phone left grace's token (going-schedule.json is her My Sched). */
fun FakeApi.keepGraceLoggedIn() {
    CoreGraph().prefs.accountToken = "token-grace"
}

/** Starts the app from its launcher and opens the Home it starts, once its schedule shows. */
fun AppDriver.openHome(): HomeActivity {
    start(launcherIntent())
    val home = followNext() as HomeActivity
    runUntil { home.list(ScheduleTab.SCHEDULE).adapter?.itemCount ?: 0 > 0 }
    return home
}

/** The page of the schedule's pager that shows [tab]. */
fun HomeActivity.page(tab: ScheduleTab): View {
    val empty = getString(if (tab == ScheduleTab.SCHEDULE) R.string.schedule_no_result_message else R.string.schedule_empty_my_sched)
    val pager = findViewById<ViewPager>(R.id.pager_schedule_list)
    return (0 until pager.childCount).map { pager.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.text_no_result_message).text == empty }
}

fun HomeActivity.list(tab: ScheduleTab): RecyclerView = page(tab).findViewById(R.id.list_sessions)

/** The texts shown in [tab]'s page, top to bottom: its list's rows or its empty message. */
fun HomeActivity.texts(tab: ScheduleTab): List<String> = page(tab).shownTexts()

fun View.shownTexts(): List<String> {
    if (visibility != View.VISIBLE) return emptyList()
    if (this is TextView) return if (text.isNotBlank()) listOf(text.toString().replace('\n', ' ')) else emptyList()
    if (this !is ViewGroup) return emptyList()
    return (0 until childCount).flatMap { getChildAt(it).shownTexts() }
}

/** The row of the session titled [title] in [tab]'s list. */
fun HomeActivity.row(title: String, tab: ScheduleTab = ScheduleTab.SCHEDULE): View {
    val list = list(tab)
    return (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.text_title)?.text == title }
}

fun HomeActivity.search(text: String) = findViewById<EditText>(R.id.search_input).setText(text)

/** Taps [tab] in the schedule's tab bar, as a user does. */
fun HomeActivity.chooseTab(tab: ScheduleTab) {
    val strip = findViewById<TabLayout>(R.id.tabs_schedule_list).getChildAt(0) as ViewGroup
    strip.getChildAt(tab.tabNumber).performClick()
}
