/*
 * Drives an event search screen. Public methods take setup calls, typed text and taps, start
 * RxJava chains subscribed on the IO scheduler, and push results into subjects that the screen
 * reads through the hidden observe methods. There are two modes. In single mode, a typed query
 * longer than three trimmed characters calls searchEvents. After setUpMulti, a fixed current and
 * past list from fetchEventsList is shown, and typing only resets the hints. The click handler
 * reads isMulti and eventSearchItems, so search results must be stored before taps can be matched
 * to items. Each subscription is added to disposables, and onCleared disposes them all.
 */
package com.ixroro.ui.event.search

import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixroro.R
import com.ixroro.analytics.AnalyticsManager
import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.models.event.Event
import com.ixroro.models.event.EventSearchItem
import com.ixroro.repositories.EventsRepository
import com.ixroro.utils.extensions.plus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

class EventSearchViewModel @Inject constructor(
    private val context: Context,
    private val accountManager: AccountManager,
    private val analyticsManager: AnalyticsManager,
    private val appConfigManager: AppConfigManager,
    private val dataManager: DataManager,
    private val eventsRepository: EventsRepository
) : ViewModel() {

    /**
     * Behavior subjects replay their latest value, so a view that subscribes again gets the
     * current list and hint state at once.
     */
    private val events = BehaviorSubject.create<List<EventSearchViewData>>()
    private val searchQuery = BehaviorSubject.create<String>()
    private val showInitialHint = BehaviorSubject.create<Boolean>()
    /**
     * Starts false so the find hint stays hidden until a search succeeds.
     */
    private val showFindEventHint = BehaviorSubject.createDefault<Boolean>(false)
    private val showLoading = BehaviorSubject.create<Boolean>()
    /**
     * Publish subjects do not replay, so an error or navigation is delivered only to the observers
     * present when it fires.
     */
    private val showErrorMessage = PublishSubject.create<String>()
    private val navigateToEventLoginEvents = PublishSubject.create<LoginEventData>()
    private val navigateToEventEvents = PublishSubject.create<Unit>()

    private val disposables = CompositeDisposable()

    /**
     * Set to true only by setUpMulti and never set back to false here.
     */
    private var isMulti = false
    /**
     * Holds the sorted results of the last accepted search, in display order. The multi path never
     * fills it.
     */
    private var eventSearchItems = emptyList<EventSearchItem>()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeEvents(): Observable<List<EventSearchViewData>> = events.hide()
    fun observeSearchQuery(): Observable<String> = searchQuery.hide()
    fun observeShowInitialHint(): Observable<Boolean> = showInitialHint.hide()
    fun observeShowFindEventHint(): Observable<Boolean> = showFindEventHint.hide()
    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()
    fun observeShowErrorMessage(): Observable<String> = showErrorMessage.hide()
    fun observeNavigateToEventLoginEvents(): Observable<LoginEventData> = navigateToEventLoginEvents.hide()
    fun observeNavigateToEventEvents(): Observable<Unit> = navigateToEventEvents.hide()

    /**
     * Because isMulti has just been set to true, the initial hint is always hidden here. Passing
     * false skips reloading the list.
     */
    fun setUpMulti(shouldFetchData: Boolean) {
        isMulti = true
        showInitialHint.onNext(!isMulti)
        if (shouldFetchData) {
            fetchAppList()
        }
    }

    fun handleSearchInputChanged(searchQuery: String) {
        // The query is published before the length check, so the stale-result filter in
        // fetchEvents always compares against the newest text.
        this.searchQuery.onNext(searchQuery)
        // For example, "abcd" has a trimmed length of 4 and searches, while " abc " trims to 3 and
        // clears. In multi mode every change takes this branch and also empties events.
        if (isMulti || searchQuery.trim().length <= 3) {
            showInitialHint.onNext(true)
            showFindEventHint.onNext(false)
            events.onNext(emptyList())
            return
        }
        showInitialHint.onNext(false)
        fetchEvents(searchQuery)
    }

    fun handleEventClicked(data: EventSearchViewData) {
        // The reported position is -1 when the tapped id is not among eventSearchItems, which is
        // the case for every tap in multi mode.
        val conferenceId = appConfigManager.getConfig()?.confId
        analyticsManager.recordSearchSelection(
            conferenceId,
            searchQuery.value ?: "",
            eventSearchItems.size,
            eventSearchItems.indexOfFirst { it.id == data.id })

        val requiresPasswall = data.privacy?.requiresPasswall == true
        // Login only blocks when no user account is present, while the passwall blocks whether or
        // not an account exists.
        val requiresLogin = data.privacy?.requiresLogin == true && accountManager.userAccount == null

        if (requiresPasswall || requiresLogin) {
            if (isMulti) {
                handleRequiresLoginForMulti(data)
            } else {
                // This is null when the tapped id has no matching search item.
                val eventSearchItem = eventSearchItems.firstOrNull { it.id == data.id }
                navigateToEventLoginEvents.onNext(LoginEventData(eventSearchItem = eventSearchItem))
            }
            return
        }
        fetchEventData(data.baseUrl)
    }

    private fun fetchEventData(baseUrl: String) {
        // doOnEvent runs on both success and error, so loading is switched off either way before
        // navigation or the error message.
        disposables + dataManager.startInitialDataImport(baseUrl)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading.onNext(true) }
            .doOnEvent { _, _ -> showLoading.onNext(false) }
            .subscribe(
                { navigateToEventEvents.onNext(Unit) },
                {
                    showErrorMessage
                        .onNext("Ran in to an issue trying to get event information. Please logout and try again.")
                })
    }

    private fun fetchAppList() {
        val eventId = context.getString(R.string.app_event_id)
        disposables + eventsRepository.fetchEventsList(eventId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading.onNext(true) }
            .doOnEvent { _, _ -> showLoading.onNext(false) }
            .subscribe(
                { eventList ->
                    val current = eventList.current
                        .sortedWith(compareByDescending<Event> { it.startTime }.thenBy { it.title })
                    val past = eventList.past
                        .sortedWith(compareByDescending<Event> { it.startTime }.thenBy { it.title })

                    val items = arrayListOf<EventSearchViewData>()

                    // A section header is added only when that section has events. If both
                    // sections are empty, an empty list is emitted.
                    if (current.isNotEmpty()) {
                        items.add(createHeaderData(context.getString(R.string.event_search_current_header)))
                        items.addAll(current.map { createEventData(it) })
                    }
                    if (past.isNotEmpty()) {
                        items.add(createHeaderData(context.getString(R.string.event_search_past_header)))
                        items.addAll(past.map { createEventData(it) })
                    }
                    events.onNext(items)
                },
                {
                    Timber.e(it)
                    showErrorMessage.onNext("Unable to open events due to ${it.localizedMessage}.")
                })
    }

    private fun fetchEvents(searchQuery: String) {
        disposables + eventsRepository.searchEvents(searchQuery)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading.onNext(true) }
            .doOnEvent { _, _ -> showLoading.onNext(false) }
            // A search that the user has typed past since it was sent is dropped.
            .filter { searchQuery == this.searchQuery.value }
            .map { eventSearchItems ->
                analyticsManager.recordSearch(searchQuery, eventSearchItems.size)
                // Sorting by group, then start, then title, and mapping in that same order keeps
                // list positions equal to eventSearchItems indexes.
                this.eventSearchItems = eventSearchItems.sortedWith(
                    compareBy<EventSearchItem> { it.group }
                        .thenBy { it.start }
                        .thenBy { it.title })

                this.eventSearchItems.map {
                    EventSearchViewData(
                        it.id,
                        false,
                        it.title,
                        it.dateRange,
                        it.baseUrl,
                        it.thumbnails,
                        it.privacy
                    )
                }
            }
            .subscribe(
                {
                    events.onNext(it)
                    // The find hint appears after any accepted result, even an empty one.
                    showFindEventHint.onNext(true)
                },
                {
                    Timber.e(it)
                    showErrorMessage.onNext("Unable to fetch events")
                })
    }

    private fun handleRequiresLoginForMulti(data: EventSearchViewData) {
        // No loading state is shown for this lookup. If readValue gives null, or the id is in
        // neither list, LoginEventData carries a null event.
        disposables + eventsRepository.getEventList()
            .subscribeOn(Schedulers.io())
            .subscribe({
                val eventList = it.readValue()
                // The current list is searched before the past list, so an id present in both
                // resolves to the current event.
                val event = eventList?.current?.firstOrNull { event -> event.id == data.id }
                    ?: eventList?.past?.firstOrNull { event -> event.id == data.id }
                navigateToEventLoginEvents.onNext(LoginEventData(event))
            }, {
                Timber.e(it)
                showErrorMessage.onNext("Unable to open events due to ${it.localizedMessage}.")
            })
    }

    /**
     * Header rows use an empty id, URL and date, and pass true as the second argument, where event
     * rows pass false.
     */
    private fun createHeaderData(title: String): EventSearchViewData = EventSearchViewData(
        "",
        true,
        title,
        "",
        "",
        emptyList()
    )

    private fun createEventData(event: Event): EventSearchViewData = EventSearchViewData(
        event.id,
        false,
        event.title,
        event.dateRange,
        event.baseUrl,
        event.thumbnails,
        event.privacy
    )

    /**
     * The multi path fills only event and the single path fills only eventSearchItem, so a
     * receiver should expect either one to be null.
     */
    data class LoginEventData(
        val event: Event? = null,
        val eventSearchItem: EventSearchItem? = null
    )
}
