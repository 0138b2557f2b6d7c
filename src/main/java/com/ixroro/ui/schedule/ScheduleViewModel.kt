package com.ixroro.ui.schedule

import androidx.lifecycle.ViewModel

import com.ixroro.analytics.AnalyticsEvent
import com.ixroro.analytics.AnalyticsManager
import com.ixroro.analytics.PerformanceTrackerName
import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.manager.TimeBuilder
import com.ixroro.models.session.SessionResult
import com.ixroro.repositories.SessionsRepository
import com.ixroro.ui.schedule.ScheduleItemData.ScheduleData
import com.ixroro.ui.schedule.ScheduleItemData.ScheduleHeaderData
import com.ixroro.utils.PerformanceTracker
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.toInstantMillis

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.LinkedHashMap

import javax.inject.Inject

import timber.log.Timber

/**
 * View Model for the Schedule screen.
 */
class ScheduleViewModel @Inject constructor(
    private val performanceTracker: PerformanceTracker,
    private val accountManager: AccountManager,
    private val analyticsManager: AnalyticsManager,
    private val appConfigManager: AppConfigManager,
    private val dataManager: DataManager,
    private val sessionsRepository: SessionsRepository,
    private val scheduleDataHelper: ScheduleDataHelper,
    private val timeBuilder: TimeBuilder
) : ViewModel() {

    /** Disposables to kill on destroy */
    private val disposables = CompositeDisposable()

    /** Flag to ensure we can only have one active schedule refresh at a time*/
    private var isRefreshingData = false

    /** Emits changes to the current tab being viewed */
    private val currentScheduleTab = BehaviorSubject.create<ScheduleTab>()

    /** Emits all schedule data for display */
    private val scheduleListData = BehaviorSubject.create<List<ScheduleItemData>>()

    /** Emits schedule data that is favourited/ scheduled by the user */
    private val mySchedListData = BehaviorSubject.create<List<ScheduleItemData>>()

    /** Emits the search input */
    private val searchInput = BehaviorSubject.create<String>()

    /** Emits whenever schedule is being loaded from the network */
    private val showLoading = BehaviorSubject.create<Boolean>()

    /** Sends [GoToSessionData] which will trigger navigation to the session detail screen */
    private val goToSessionEvents = PublishSubject.create<GoToSessionData>()

    /** Sends an event to trigger showing the event search screen */
    private val showEventSearchEvents = PublishSubject.create<Unit>()

    /** Sends an event to trigger showing the auth screen */
    private val showAuthScreenEvents = PublishSubject.create<Unit>()

    /** Sends an event to trigger closing this screen */
    private val closeScreenEvents = PublishSubject.create<Unit>()

    init {
        observeDataDeleteEvents()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Get the [ScheduleTab] which is currently selected (to be viewed).
     * @see currentScheduleTab
     */
    fun observeCurrentScheduleTab(): Observable<ScheduleTab> {
        // hide() returns a plain Observable, so callers can subscribe but cannot push values into
        // the subject.
        return currentScheduleTab.hide()
    }

    /**
     * Get the list of [ScheduleItemData] data for display
     * @see scheduleListData
     */
    fun observeScheduleListData(): Observable<List<ScheduleItemData>> {
        return scheduleListData.hide()
    }

    /**
     * Get the list of [ScheduleItemData] data for display
     * @see mySchedListData
     */
    fun observeMySchedListData(): Observable<List<ScheduleItemData>> {
        return mySchedListData.hide()
    }

    /**
     * Get the search input string
     * @see searchInput
     */
    fun observeSearchInput(): Observable<String> {
        return searchInput.hide()
    }

    /**
     * Get the state of whether the main content should be loading
     * @see showLoading
     */
    fun observeShowLoading(): Observable<Boolean> {
        return showLoading.hide()
    }

    /**
     * Get the session to go to
     * @see goToSessionEvents
     */
    fun observeGoToSessionEvents(): Observable<GoToSessionData> {
        return goToSessionEvents.hide()
    }

    /**
     * Observe events to tell the view to display the event search screen (when no event set)
     * @see showEventSearchEvents
     */
    fun observeShowEventSearchEvents(): Observable<Unit> {
        return showEventSearchEvents.hide()
    }

    /**
     * Get an event to tell the view to show the auth screen
     * @see showAuthScreenEvents
     */
    fun observeShowAuthScreenEvents(): Observable<Unit> {
        return showAuthScreenEvents.hide()
    }

    /**
     * Get an event to tell the view to close this screen
     * @see closeScreenEvents
     */
    fun observeCloseScreenEvents(): Observable<Unit> {
        return closeScreenEvents.hide()
    }

    /**
     * Supply the data for the view model, with the currently displayed tab.
     * If currentScheduleTab has already received a value, we ignore this action.
     *
     * @param scheduleTab the [ScheduleTab] currently selected by the user (UI)
     *
     * @see currentScheduleTab
     */
    fun supplyData(scheduleTab: ScheduleTab) {
        // Only the first call takes effect. Later calls leave the tab the user already picked in
        // place.
        if (currentScheduleTab.hasValue()) {
            return
        }
        setCurrentScheduleTab(scheduleTab)
    }

    /**
     * Set the current schedule tab - i.e. the current screen the user is viewing
     * @param scheduleTab the tab the user is viewing
     */
    fun setCurrentScheduleTab(scheduleTab: ScheduleTab) {
        // Re-selecting the shown tab does nothing: no analytics record, no emission and no fetch.
        if (currentScheduleTab.value == scheduleTab) {
            return
        }

        val screenName = when (scheduleTab) {
            ScheduleTab.SCHEDULE -> AnalyticsEvent.Name.VIEW_SCHEDULE_LIST
            ScheduleTab.MY_SCHED -> AnalyticsEvent.Name.VIEW_MY_SCHED_LIST
        }
        analyticsManager.recordListView(screenName)

        // The tab is emitted before the login check, so the view switches to My Sched even when
        // the auth screen is shown instead of loading data.
        currentScheduleTab.onNext(scheduleTab)

        if (scheduleTab == ScheduleTab.MY_SCHED && !accountManager.isLoggedIn()) {
            showAuthScreenEvents.onNext(Unit)
            return
        }

        fetchData()
    }

    /**
     * Notify ViewModel class on input change
     */
    fun handleSearchInput(input: String) {
        searchInput.onNext(input)
        // Each input change reloads only the current tab's list.
        getSchedule()
    }

    /**
     * Go to the first session that has not yet ended, if the current time lies within the schedule
     */
    fun handleGoToNow() {
        val currentTab = currentScheduleTab.value ?: ScheduleTab.SCHEDULE
        val sessionList = if (currentTab == ScheduleTab.SCHEDULE) {
            scheduleListData.value
        } else {
            mySchedListData.value
        }

        if (sessionList.isNullOrEmpty()) {
            return
        }

        val currentTime = timeBuilder.getCurrentLocalTime()
        // The predicate already checks the type, so these casts succeed whenever a header is
        // found.
        val firstHeader = sessionList.firstOrNull { it is ScheduleHeaderData } as? ScheduleHeaderData
        val lastHeader = sessionList.lastOrNull { it is ScheduleHeaderData } as? ScheduleHeaderData
        // A missing header counts as out of range, so the method returns without navigating.
        val isBeforeFirst = firstHeader?.let { currentTime.isBefore(it.date) } ?: true
        // A header's date is the start of its day, so the last day runs until a day after it.
        val isAfterLast = lastHeader?.let { currentTime.isAfter(it.date.plusDays(1)) } ?: true
        if (isBeforeFirst || isAfterLast) {
            return
        }

        // Sessions are checked in list order, and the first one whose end time is still ahead is
        // chosen. This includes a session that is already under way.
        sessionList.forEach { scheduleItem ->
            val item = scheduleItem as? ScheduleData ?: return@forEach
            val timeZone = appConfigManager.getConfig()?.timeZone ?: ""
            val sessionTime = timeBuilder.convertToLocalTime(item.session.endTime, timeZone)
            if (timeBuilder.convertToLocalTime(currentTime.toInstantMillis(), timeZone).isBefore(sessionTime)) {
                goToSessionEvents.onNext(GoToSessionData(currentTab, item))
                // forEach is inline, so this return leaves handleGoToNow itself. At most one
                // navigation event is sent.
                return
            }
        }
    }

    /**
     * Force refresh the schedule data
     */
    fun refreshData() {
        // This rebuilds both lists from the repository without calling refreshEventData, so no
        // network refresh runs and no loading state is shown.
        getAllSchedules()
    }

    /**
     * Close this screen whenever the [DataManager] reports that data has been deleted.
     */
    private fun observeDataDeleteEvents() {
        disposables + dataManager.observeDataDeletedEvents().subscribe {
            closeScreenEvents.onNext(Unit)
        }
    }

    /**
     * Check whether data needs fetching and then reload the data on completion
     */
    private fun fetchData() {
        // Without a config there is no event to load, so the user is sent to event search instead.
        if (appConfigManager.getConfig() == null) {
            showEventSearchEvents.onNext(Unit)
        } else if (dataManager.shouldCacheBeRefreshed()) {
            fetchSchedule()
        } else {
            getSchedule()
        }
    }

    /**
     * Refresh the event data, unless a refresh is already running, and emit
     * the updated schedule information
     */
    private fun fetchSchedule() {
        if (isRefreshingData) {
            return
        }

        // The flag is cleared by doOnEvent on both success and error, so a failed refresh does not
        // block later ones.
        disposables + dataManager.refreshEventData()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                isRefreshingData = true
                showLoading.onNext(true)
            }
            .doOnEvent { _, _ ->
                isRefreshingData = false
            }
            .subscribe({
                getSchedule()
            }, {
                Timber.e(it)
                // Even when the refresh fails, the stored data is still shown, and getSchedule
                // turns the loading state off.
                getSchedule()
            })
    }

    /**
     * Retrieve both lists together and update both
     */
    private fun getAllSchedules() {
        val scheduleData = getScheduleData()
        val myScheduleData = getMySchedData()
        // zip emits only when both lists load. If either fails, neither list is updated.
        disposables + Singles
            .zip(scheduleData, myScheduleData)
            .subscribeOn(Schedulers.io())
            .subscribe({
                scheduleListData.onNext(it.first)
                updateMySchedList(it.second)
            }, {
                Timber.e(it)
            })
    }

    /**
     * Retrieve data and update current list
     */
    private fun getSchedule() {
        // With no tab set yet, My Sched data is loaded. The subscriber below routes it to the My
        // Sched list as well.
        val tab = currentScheduleTab.value
        val schedule = when (tab) {
            ScheduleTab.SCHEDULE -> {
                getScheduleData()
            }
            ScheduleTab.MY_SCHED -> {
                getMySchedData()
            }
            else -> {
                getMySchedData()
            }
        }

        // Loading is cleared on both success and error, so the indicator cannot stay on after a
        // failure.
        disposables + schedule
            .subscribeOn(Schedulers.io())
            .doOnEvent { _, _ ->
                showLoading.onNext(false)
            }
            .subscribe({
                // The target list is chosen by the tab the request was made for, even if the user
                // has switched tabs since.
                if (tab == ScheduleTab.SCHEDULE) {
                    scheduleListData.onNext(it)
                } else {
                    updateMySchedList(it)
                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * Get the current data for the schedule list
     */
    private fun getScheduleData(): Single<List<ScheduleItemData>> {
        // With no config this yields an empty list rather than an error.
        val config = appConfigManager.getConfig() ?: return Single.just(emptyList())
        return Singles.zip(
            sessionsRepository.getSessions(),
            sessionsRepository.getSessionFilter()
        )
            .doOnSubscribe {
                // Tracking starts on subscribe and ends after filtering, before the items are
                // built. It measures loading plus search, not item generation.
                performanceTracker.startNewTracking(
                    PerformanceTrackerName.GET_SESSIONS,
                    mapOf("Search" to (searchInput.value ?: ""))
                )
            }
            .map {
                val sessions = it.first
                val sessionFilter = it.second
                val searchInputValue = searchInput.value ?: ""

                val filteredSessions = filterSessionsForSearch(sessions, searchInputValue)
                performanceTracker.endTracking(PerformanceTrackerName.GET_SESSIONS)

                scheduleDataHelper.generateScheduleItemData(
                    filteredSessions,
                    config,
                    sessionFilter.readValue(),
                    true
                )
            }
    }

    /**
     * Get the current data for the my schedule list
     */
    private fun getMySchedData(): Single<List<ScheduleItemData>> {
        val config = appConfigManager.getConfig() ?: return Single.just(emptyList())
        return Singles.zip(
            sessionsRepository.getSessions(),
            sessionsRepository.getMySessions(),
            sessionsRepository.getSessionFilter()
        )
            .doOnSubscribe {
                performanceTracker.startNewTracking(
                    PerformanceTrackerName.GET_MY_SESSIONS,
                    mapOf("Search" to (searchInput.value ?: ""))
                )
            }
            .map {
                val sessions = it.first
                val favourites = it.second
                val sessionFilter = it.third

                // LinkedHashMap keeps the order of getSessions while keeping only the favourited
                // keys. Favourites with no matching session are dropped.
                val mySessions = LinkedHashMap<String, SessionResult>()
                sessions.forEach { (key, value) ->
                    if (favourites.keys.contains(key)) {
                        mySessions[key] = value
                    }
                }

                val searchInputValue = searchInput.value ?: ""
                val filteredSessions = filterSessionsForSearch(mySessions, searchInputValue)
                performanceTracker.endTracking(PerformanceTrackerName.GET_MY_SESSIONS)

                scheduleDataHelper.generateScheduleItemData(
                    filteredSessions,
                    config,
                    sessionFilter.readValue(),
                    true
                )
            }
    }

    /**
     * Filter out sessions that do not match the input
     */
    private fun filterSessionsForSearch(
        sessions: Map<String, SessionResult>,
        searchInput: String
    ): Map<String, SessionResult> {
        // Blank input such as "  " returns every session unchanged.
        if (searchInput.isNotBlank()) {
            // Keep sessions whose name contains the input, ignoring case
            return sessions.filter { entry ->
                val sessionResult = entry.value
                // A search for "key" matches a session named "Keynote".
                sessionResult.name.contains(searchInput, true)
            }
        }
        return sessions
    }

    private fun updateMySchedList(data: List<ScheduleItemData>) {
        // When logged out, My Sched is always emitted as empty, even if data was loaded.
        if (accountManager.isLoggedIn()) {
            mySchedListData.onNext(data)
        } else {
            mySchedListData.onNext(listOf())
        }
    }

    /**
     * Defines the current [ScheduleTab], alongside the [ScheduleItemData.ScheduleData]
     * of the session to go to
     */
    data class GoToSessionData(
        val currentTab: ScheduleTab,
        val sessionData: ScheduleData
    )
}
