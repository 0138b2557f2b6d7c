/*
 * Runs a two-page pager, a Schedule page and a My Sched page, each holding a sticky-header
 * RecyclerView and an empty-state message. When a page is created, its root view goes into a
 * per-tab field and its list is built from the data last stored for that tab. updateAdapter stores
 * new data for a tab, switches between the list and the empty view, and passes the data to that
 * page's ScheduleItemAdapter if the page exists. goToSession finds an item in that adapter and
 * smooth-scrolls the page's list to it, using one shared scroller.
 */
package com.ixroro.ui.schedule

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.ixroro.R
import com.ixroro.models.session.SessionResult
import com.ixroro.persistence.PrefManager
import com.ixroro.utils.extensions.inflate

class SchedulePagerAdapter(val context: Context,
                           val prefManager: PrefManager,
                           private val clickAction: ((SessionResult) -> Unit)? = null) : PagerAdapter() {
    /**
     * These stay null until instantiateItem builds the page, so the tab lookups below return null
     * and updateAdapter only stores data until then.
     */
    private var scheduleViewGroup: ViewGroup? = null
    private var mySchedViewGroup: ViewGroup? = null

    /**
     * Whatever is stored here when a page is created becomes its first adapter data set, so data
     * given before the pager builds the page still appears.
     */
    private var scheduleViewData = listOf<ScheduleItemData>()
    private var mySchedViewData = listOf<ScheduleItemData>()

    /**
     * SNAP_TO_START places the target item at the top of the list rather than scrolling the least
     * distance, and the lazy object is shared by both tabs.
     */
    private val smoothScroller by lazy {
        object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            /**
             * Doubles the base duration: a distance the default scroller covers in 100 ms takes
             * 200 ms here.
             */
            override fun calculateTimeForScrolling(dx: Int): Int =
                (super.calculateTimeForScrolling(dx) * 2f).toInt()
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
    override fun getCount(): Int = 2

    /**
     * Any position that is not the Schedule tab number builds the My Sched page, and the inflated
     * view is returned as its own key for isViewFromObject.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val sessionList = container.inflate(R.layout.schedule_session_list) as ViewGroup
        if (position == ScheduleTab.SCHEDULE.tabNumber) {
            scheduleViewGroup = sessionList
            createScheduleView(sessionList)
        } else {
            mySchedViewGroup = sessionList
            createMySchedView(sessionList)
        }

        container.addView(sessionList)
        return sessionList
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence =
        if (position == ScheduleTab.SCHEDULE.tabNumber) "Schedule"
        else "My Sched"

    /**
     * Stores the data even when the page view does not exist yet, so a later instantiateItem picks
     * it up.
     */
    fun updateAdapter(scheduleTab: ScheduleTab, data: List<ScheduleItemData>) {
        when (scheduleTab) {
            ScheduleTab.SCHEDULE -> scheduleViewData = data
            else -> mySchedViewData = data
        }

        // An empty list hides the RecyclerView and shows the empty-state container, whose message
        // text was already set when the page was created.
        val hasData = data.isNotEmpty()
        val recyclerView = getRecyclerViewForTab(scheduleTab)
        recyclerView?.isVisible = hasData

        val emptyView = getEmptyViewForTab(scheduleTab)
        emptyView?.isVisible = !hasData

        val adapter = getAdapterForTab(scheduleTab)
        adapter?.setData(data)

        // This runs whether or not a page exists, so the pager refreshes its pages on every
        // update.
        notifyDataSetChanged()
    }

    fun goToSession(scheduleTab: ScheduleTab, sessionData: ScheduleItemData) {
        val adapter = getAdapterForTab(scheduleTab)
        // When the tab's page has no adapter yet, the position falls back to 0.
        val position = adapter?.findPositionOfItem(sessionData) ?: 0

        val itemCount = adapter?.itemCount ?: 0
        smoothScroller.targetPosition = when {
            // A negative position returned by the lookup is clamped to the first row.
            position < 0 -> 0
            position <= itemCount -> position
            else -> itemCount - 1
        }

        getLayoutManagerForTab(scheduleTab)?.startSmoothScroll(smoothScroller)
    }

    private fun createScheduleView(viewGroup: ViewGroup) {
        createSessionList(viewGroup, ScheduleTab.SCHEDULE)
        createEmptyView(viewGroup, R.string.schedule_no_result_message)
    }

    private fun createMySchedView(viewGroup: ViewGroup) {
        createSessionList(viewGroup, ScheduleTab.MY_SCHED)
        createEmptyView(viewGroup, R.string.schedule_empty_my_sched)
    }

    /**
     * Each call attaches a new adapter, a sticky-header vertical layout manager and, if the
     * divider drawable loads, a divider decoration.
     */
    private fun createSessionList(viewGroup: ViewGroup, scheduleTab: ScheduleTab) {
        val sessionList = viewGroup.findViewById<RecyclerView>(R.id.list_sessions)
        val dataSet = if (scheduleTab == ScheduleTab.SCHEDULE) scheduleViewData else mySchedViewData
        sessionList.adapter = ScheduleItemAdapter(clickAction, dataSet)
        sessionList.layoutManager = StickyHeadersLinearLayoutManager<ScheduleItemAdapter>(sessionList.context, LinearLayoutManager.VERTICAL, false)
        val dividerDrawable = sessionList.context.getDrawable(R.drawable.list_divider)
        if (dividerDrawable != null) {
            val dividerDecoration = DividerItemDecoration(sessionList.context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(dividerDrawable)
            }
            sessionList.addItemDecoration(dividerDecoration)
        }
    }
    
    private fun createEmptyView(viewGroup: ViewGroup, @StringRes emptyMessageRes: Int) {
        val emptyView = viewGroup.findViewById<ViewGroup>(R.id.container_no_result)
        emptyView.findViewById<TextView>(R.id.text_no_result_message).setText(emptyMessageRes)
    }

    /**
     * The safe cast yields null when the list's adapter is not a ScheduleItemAdapter, so callers
     * skip the data update or scroll.
     */
    private fun getAdapterForTab(scheduleTab: ScheduleTab) =
        getRecyclerViewForTab(scheduleTab)?.adapter as? ScheduleItemAdapter

    private fun getLayoutManagerForTab(scheduleTab: ScheduleTab) =
        getRecyclerViewForTab(scheduleTab)?.layoutManager

    /**
     * Both pages inflate the same layout, so the per-tab root view is the only thing that tells
     * the two lists apart.
     */
    private fun getRecyclerViewForTab(scheduleTab: ScheduleTab) =
        when (scheduleTab) {
            ScheduleTab.SCHEDULE -> scheduleViewGroup?.findViewById<RecyclerView>(R.id.list_sessions)
            ScheduleTab.MY_SCHED -> mySchedViewGroup?.findViewById<RecyclerView>(R.id.list_sessions)
        }

    private fun getEmptyViewForTab(scheduleTab: ScheduleTab): View? =
        when (scheduleTab) {
            ScheduleTab.SCHEDULE -> scheduleViewGroup?.findViewById<ViewGroup>(R.id.container_no_result)
            ScheduleTab.MY_SCHED -> mySchedViewGroup?.findViewById<ViewGroup>(R.id.container_no_result)
        }
    
}
