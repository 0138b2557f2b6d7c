/*
 * Decides where the splash screen goes next and exposes that decision as streams. fetchAppList
 * clears stale versioned data, then reads the cached config and event list. A cached hit routes
 * straight to the schedule. Otherwise it fetches the event list, and the app type and first event
 * pick search, login, or a data import followed by the schedule. BehaviorSubjects hold view state
 * that replays its latest value, and PublishSubjects carry one-shot events. All are exposed
 * through hide() so callers cannot push values.
 */
package com.ixroro.ui.splash

import androidx.lifecycle.ViewModel
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.models.config.AppType
import com.ixroro.models.config.Config
import com.ixroro.models.event.Event
import com.ixroro.models.event.EventList
import com.ixroro.repositories.EventsRepository
import com.ixroro.utils.extensions.plus
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class SplashViewModel @Inject constructor(
  private val appConfigManager: AppConfigManager,
  private val dataManager: DataManager,
  private val eventsRepository: EventsRepository
) : ViewModel() {

  private val disposables = CompositeDisposable()
  private val showSearchBar: BehaviorSubject<Boolean> = BehaviorSubject.create()
  private val showLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()
  private val errorMessageEvents = PublishSubject.create<String>()
  private val showEventSearchEvents = PublishSubject.create<Unit>()
  private val showEventLoginEvents = PublishSubject.create<Event>()
  private val showScheduleEvents = PublishSubject.create<Unit>()

  override fun onCleared() {
    disposables.dispose()
    super.onCleared()
  }

  fun observeShowSearchBar(): Observable<Boolean> = showSearchBar.hide()

  fun observeShowLoading(): Observable<Boolean> = showLoading.hide()

  fun observeErrorMessageEvents(): Observable<String> = errorMessageEvents.hide()

  fun observeShowEventSearchEvents(): Observable<Unit> = showEventSearchEvents.hide()

  fun observeShowEventLoginEvents(): Observable<Event> = showEventLoginEvents.hide()

  fun observeShowScheduleEvents(): Observable<Unit> = showScheduleEvents.hide()

  fun fetchAppList(
    eventId: String,
    appType: AppType
  ) {
    // Work runs on the io scheduler, so the subjects are fed from a background thread. showLoading
    // is set on subscribe and cleared by doOnEvent, which fires on success, on empty completion
    // and on error.
    disposables + dataManager.deleteDataForVersionIfNeeded()
      .andThen(
        Singles.zip(
          appConfigManager.observeInitialConfigValue(),
          eventsRepository.getEventList()))
      .subscribeOn(Schedulers.io())
      .doOnSubscribe { showLoading.onNext(true) }
      .filter { (config, eventList) ->
        (if (goStraightToSchedule(appType, config.readValue(), eventList.readValue())) {
          // Reached when cached data suffices: the filter emits the schedule event and stops the
          // chain. GLOBAL never passes the filter, so with no cached config the Maybe completes
          // empty and no routing event is emitted. Example: SINGLE with a cached config emits
          // schedule and skips the network fetch, while MULTI with only a cached config goes on to
          // fetchEventsList.
          showScheduleEvents.onNext(Unit)
          if (appType == AppType.GLOBAL) {
            showSearchBar.onNext(false)
          }
          false
        } else {
          true
        })
          && appType != AppType.GLOBAL
      }
      .flatMap { eventsRepository.fetchEventsList(eventId).toMaybe() }
      .flatMap { eventList ->
        // show event search, event login, or import the event data for the schedule
        if (appType == AppType.MULTI) {
          return@flatMap Maybe.just(Action.SHOW_EVENT_SEARCH to null)
        } else {
          // Prefers the first current event and falls back to the first past one. If both lists
          // are empty, first() throws and the error handler shows the message.
          val event = if (eventList.current.isNotEmpty()) eventList.current.first()
          else eventList.past.first()

          // Either privacy flag sends the event to login instead of importing its data.
          return@flatMap if (event.privacy.requiresPasswall || event.privacy.requiresLogin) {
            Maybe.just(Action.SHOW_EVENT_LOGIN to event)
          } else {
            fetchEventData(event.baseUrl)
              .map { Action.SHOW_EVENT_SCHEDULE to null }
              .toMaybe()
          }
        }
      }
      .doOnEvent { _, _ -> showLoading.onNext(false) }
      .subscribe(
        { (action, event) -> handleDataFetchedAction(action, event) },
        {
          Timber.e(it)
          errorMessageEvents.onNext("Ran in to an issue trying to get event information. Please quit the app and try again.")
        }
      )
  }

  private fun fetchEventData(url: String): Single<Unit> = dataManager.startInitialDataImport(url)

  /**
   * MULTI also needs a cached event list, while the other types only need a cached config.
   */
  private fun goStraightToSchedule(
    appType: AppType,
    config: Config?,
    eventList: EventList?
  ): Boolean = when (appType) {
    AppType.SINGLE -> config != null
    AppType.MULTI -> config != null && eventList != null
    AppType.GLOBAL -> config != null
  }

  private fun handleDataFetchedAction(
    action: Action,
    event: Event?
  ) {
    when (action) {
      // Only SHOW_EVENT_LOGIN carries an event; the other actions are paired with null.
      Action.SHOW_EVENT_LOGIN -> if (event != null) showEventLoginEvents.onNext(event)
      Action.SHOW_EVENT_SCHEDULE -> showScheduleEvents.onNext(Unit)
      Action.SHOW_EVENT_SEARCH -> showEventSearchEvents.onNext(Unit)
    }
  }

  enum class Action {
    SHOW_EVENT_LOGIN, SHOW_EVENT_SEARCH, SHOW_EVENT_SCHEDULE;
  }
}
