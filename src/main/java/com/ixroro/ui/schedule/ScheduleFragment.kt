/*
 * Shows a two-tab session schedule in a ViewPager, with a search field, a filter button and a
 * jump-to-now button, and acts as the view for ScheduleViewModel. onViewCreated first gives the
 * view model the starting tab from the arguments, then subscribes to its streams: current tab,
 * list data for each tab, search text, loading state and navigation events. It also subscribes to
 * clicks and text edits that feed back into the view model. The pager adapter is created only when
 * the first current-tab value arrives, so any list emission that comes while the pager has no
 * adapter is skipped.
 */
package com.ixroro.ui.schedule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxbinding3.widget.textChanges
import com.ixroro.R
import com.ixroro.analytics.AnalyticsEvent
import com.ixroro.analytics.Screens
import com.ixroro.models.session.SessionResult
import com.ixroro.persistence.PrefManager
import com.ixroro.ui.base.BaseFragment
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.ui.filter.FilterActivity
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.session.SessionActivity
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.setTextIfChanged
import com.ixroro.utils.extensions.throttleClicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class ScheduleFragment : BaseFragment() {
    @Inject
    lateinit var prefManager: PrefManager

    @Inject
    lateinit var viewModel: ScheduleViewModel

    override val analyticsScreen: Screens = Screens.Schedule

    /**
     * Collects every subscription made below so that they are released together in onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.schedule_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setUpData runs before any view-model stream is subscribed to, so the starting tab is
        // handed over first.
        setUpData()
        setUpToolbar()
        setUpSearchBar()
        observeCurrentScheduleTab()
        observeScheduleListData()
        observeMySchedListData()
        observeSearchInput()
        observeShowLoading()
        observeGoToSessionEvents()
        observeShowEventSearchEvents()
        observeShowAuthScreenEvents()
        observeCloseScreenEvents()
        observeFilterIconClicks()
        observeSearchInputChanges()
        observeGoToNowClicks()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the filter, session or search screens
        // this fragment starts.
        viewModel.refreshData()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Registering this toolbar again when the fragment is shown makes it the activity's action bar
     * once more, replacing whichever toolbar was set while it was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setUpToolbar()
        }
    }

    private fun setUpData() {
        // Bundle.getInt returns 0 for a missing key, so the SCHEDULE fallback applies only when
        // the fragment has no arguments at all.
        val initialDestinationTabPosition = arguments?.getInt(PAGE_EXTRA)
            ?: ScheduleTab.SCHEDULE.tabNumber

        viewModel.supplyData(ScheduleTab.fromTabNumber(initialDestinationTabPosition))
    }

    private fun setUpToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
    }

    private fun setUpSearchBar() {
        requireView().findViewById<EditText>(R.id.search_input)
            .also { input -> input.hint = getString(R.string.schedule_search_hint) }
        // Puts the search icon at the start of the field, sized by the drawable's own intrinsic
        // bounds.
        requireView().findViewById<EditText>(R.id.search_input).setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_search),
            null,
            null,
            null
        )
    }

    private fun setUpSessionList() {
        val schedPager = requireView().findViewById<ViewPager>(R.id.pager_schedule_list)
        // The tab observer calls this on every emission. This guard builds the adapter and the tab
        // subscription only once. Without it, each tab change would replace the adapter and add
        // another selections subscription.
        if (schedPager.adapter != null) return
        requireView().findViewById<ViewPager>(R.id.pager_schedule_list).adapter =
            SchedulePagerAdapter(
                context = requireContext(),
                prefManager = prefManager,
                clickAction = ::handleSessionItemClick
            )

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabs_schedule_list)
        // Fills the tabs from the adapter's pages and keeps tab selection and page position in
        // step.
        tabLayout.setupWithViewPager(requireView().findViewById(R.id.pager_schedule_list))

        // RxBinding's selections() replays the current tab on subscribe. Forwarding that would
        // write a tab back to the view model that no user picked; the pager was wired before.
        disposables + tabLayout.selections()
            .skip(1) // ignore the replayed selection event
            .subscribe { tab ->
                val scheduleTab = ScheduleTab.fromTabNumber(tab.position)
                // The view model sends the tab back through observeCurrentScheduleTab, and the
                // currentItem check there stops it from bouncing back to the pager.
                viewModel.setCurrentScheduleTab(scheduleTab)
            }
    }

    private fun observeCurrentScheduleTab() {
        disposables + viewModel.observeCurrentScheduleTab()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tab ->
                setUpSessionList()
                val pager = requireView().findViewById<ViewPager>(R.id.pager_schedule_list)
                // The pager moves only when it is on another page. For example, with tab 1 chosen
                // by swiping, currentItem is already 1 and nothing happens. false means the page
                // switches without animation.
                if (tab.tabNumber != pager.currentItem) {
                    pager.setCurrentItem(tab.tabNumber, false)
                }
            }
    }

    private fun observeScheduleListData() {
        // Passes SCHEDULE-tab sessions to the adapter. The safe cast gives null while the pager
        // has no adapter, so the emission is skipped.
        disposables + viewModel.observeScheduleListData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sessions ->
                (requireView().findViewById<ViewPager>(R.id.pager_schedule_list).adapter as? SchedulePagerAdapter)
                    ?.updateAdapter(ScheduleTab.SCHEDULE, sessions)
            }
    }

    private fun observeMySchedListData() {
        // Same routing as observeScheduleListData, but into the MY_SCHED page.
        disposables + viewModel.observeMySchedListData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sessions ->
                (requireView().findViewById<ViewPager>(R.id.pager_schedule_list).adapter as? SchedulePagerAdapter)
                    ?.updateAdapter(ScheduleTab.MY_SCHED, sessions)
            }
    }

    private fun observeSearchInput() {
        // The view model's text flows back into the same field whose edits
        // observeSearchInputChanges reports, so this path and that one both touch the field.
        disposables + viewModel.observeSearchInput()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { input ->
                requireView().findViewById<EditText>(R.id.search_input).setTextIfChanged(input)
            }
    }

    private fun observeShowLoading() {
        // GONE also removes the container from layout, not just from sight.
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show ->
                requireView().findViewById<View>(R.id.progress_container).visibility =
                    if (show) View.VISIBLE else View.GONE
            }
    }

    private fun observeGoToSessionEvents() {
        // Passes the event's tab and session data to the adapter. Nothing happens while the pager
        // has no adapter or holds another adapter type.
        disposables + viewModel.observeGoToSessionEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                requireView().findViewById<ViewPager>(R.id.pager_schedule_list).adapter?.let {
                    (it as? SchedulePagerAdapter)?.goToSession(event.currentTab, event.sessionData)
                }
            }
    }

    private fun observeShowEventSearchEvents() {
        disposables + viewModel.observeShowEventSearchEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val intent = Intent(requireContext(), EventSearchActivity::class.java).also {
                    // SINGLE_TOP reuses an EventSearchActivity already at the top of the task
                    // instead of stacking a new one.
                    it.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                startActivity(intent)

                // The host activity is finished after the search screen starts, so Back does not
                // return to it.
                requireActivity().finish()
            }
    }

    private fun observeShowAuthScreenEvents() {
        // Acts only when the host is a HomeActivity. Under any other host the event is ignored.
        disposables + viewModel.observeShowAuthScreenEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                (activity as? HomeActivity)?.launchAuth()
            }
    }

    private fun observeCloseScreenEvents() {
        disposables + viewModel.observeCloseScreenEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireActivity().finish()
            }
    }

    private fun observeFilterIconClicks() {
        // Opens the filter screen. Its result is not read here; onResume refreshes the data when
        // the user comes back.
        disposables + requireView().findViewById<ImageView>(R.id.button_filter)
            .throttleClicks()
            .subscribe {
                startActivity(Intent(requireContext(), FilterActivity::class.java))
            }
    }

    private fun observeSearchInputChanges() {
        // skipInitialValue drops the text emitted on subscribe. The debounce means typing "abc"
        // quickly sends only "abc", 500 ms after the last keystroke. debounce emits on RxJava's
        // computation scheduler, so handleSearchInput is not called on the main thread.
        disposables + requireView().findViewById<EditText>(R.id.search_input).textChanges()
            .skipInitialValue()
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe { input ->
                viewModel.handleSearchInput(input.toString())
            }
    }

    private fun observeGoToNowClicks() {
        disposables + requireView().findViewById<ImageView>(R.id.button_jump_to_now)
            .throttleClicks()
            .subscribe {
                // The analytics event is recorded before the view model handles the jump.
                analyticsManager.recordEvent(AnalyticsEvent.Name.SCHEDULE_JUMP_TO_NOW)
                viewModel.handleGoToNow()
            }
    }

    /**
     * Passed to the adapter as clickAction. It opens the tapped session with the SessionResult as
     * an extra under SessionActivity.SESSION_RESULT.
     */
    private fun handleSessionItemClick(session: SessionResult) {
        startActivity(
            Intent(requireContext(), SessionActivity::class.java).also {
                it.putExtra(SessionActivity.SESSION_RESULT, session)
            }
        )
    }

    companion object {
        /**
         * Argument key that setUpData reads for the starting tab number.
         */
        const val PAGE_EXTRA = "extra_page"
    }
}
