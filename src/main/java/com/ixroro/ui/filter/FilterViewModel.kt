/*
 * Loads all sessions and the saved session filter once, off the main thread, and turns them plus
 * the app config into spinner lists (dates, venues) and on/off toggle lists (types, custom
 * fields). Each list and selection is held in a BehaviorSubject, so a screen that subscribes late
 * still gets the latest value. The screen reports date and venue picks back through the handle
 * methods. Saving reads the subjects' current values, maps the chosen display date back to its
 * sort date through sortedFilterDates and persists a SessionFilter. Saving and resetting both emit
 * a close event only after the repository call completes.
 */
package com.ixroro.ui.filter

import androidx.lifecycle.ViewModel

import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.TimeBuilder
import com.ixroro.models.Venue
import com.ixroro.models.config.Config
import com.ixroro.models.filter.SessionFilter
import com.ixroro.models.session.SessionResult
import com.ixroro.repositories.SessionsRepository
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.toInstantMillis

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

class FilterViewModel @Inject constructor(
    appConfigManager: AppConfigManager,
    private val sessionsRepository: SessionsRepository,
    private val timeBuilder: TimeBuilder
) : ViewModel() {

    companion object {
        private const val DEFAULT_DATE_FILTER_NAME = "All Dates"
        private const val DEFAULT_VENUE_FILTER_NAME = "All Venues"
    }

    /**
     * position is the index in the spinner's list, or -1 when it is unknown or not needed.
     */
    data class SpinnerItemData(val displayName: String, val position: Int)

    private val disposables = CompositeDisposable()

    private val dateFilterData = BehaviorSubject.create<List<String>>()
    private val selectedDateFilter = BehaviorSubject.create<SpinnerItemData>()
    private val venueFilterData = BehaviorSubject.create<List<String>>()
    private val selectedVenueFilter = BehaviorSubject.create<SpinnerItemData>()
    private val typeFilters = BehaviorSubject.create<List<FilterItemData>>()
    private val customFilters = BehaviorSubject.create<List<FilterItemData>>()
    private val closeScreenEvents = PublishSubject.create<Unit>()

    // Display date -> sort date
    private var sortedFilterDates: Map<String, String> = mapOf()

    init {
        /**
         * Nothing is published if the config is null, so every stream stays empty and the screen
         * never gets lists.
         */
        disposables + Singles.zip(
            sessionsRepository.getSessions(),
            sessionsRepository.getSessionFilter()
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ (sessions, savedFilter) ->
                appConfigManager.getConfig()?.let { config ->
                    buildDateFilterData(config, sessions)
                    buildVenueFilterData(config)
                    buildTypeFilterData(config, savedFilter.readValue())
                    buildCustomFilterData(config, savedFilter.readValue())
                    // Must run after the date and venue lists are built: the saved selections look
                    // up their spinner index in dateFilterData and venueFilterData, and the date
                    // lookup also needs sortedFilterDates.
                    getSavedDateFilter(savedFilter.readValue())
                    getSavedVenueFilter(savedFilter.readValue())
                }
            }, { Timber.e(it) })
    }

    override fun onCleared() {
        // Disposing also cancels a save or reset still in flight, so its close event is then never
        // sent.
        disposables.dispose()
        super.onCleared()
    }

    // region Observers

    fun observeDateFilterData(): Observable<List<String>> = dateFilterData.hide()

    fun observeSelectedDateFilter(): Observable<SpinnerItemData> = selectedDateFilter.hide()

    fun observeVenueData(): Observable<List<String>> = venueFilterData.hide()

    fun observeSelectedVenueFilter(): Observable<SpinnerItemData> = selectedVenueFilter.hide()

    fun observeTypeFilters(): Observable<List<FilterItemData>> = typeFilters.hide()

    fun observeCustomFilters(): Observable<List<FilterItemData>> = customFilters.hide()

    fun observeCloseScreenEvents(): Observable<Unit> = closeScreenEvents.hide()

    // endregion

    // region Actions

    fun handleFilterDateSelection(displayDate: String) {
        // The index is left at -1 because saving uses only displayName.
        selectedDateFilter.onNext(SpinnerItemData(displayDate, -1))
    }

    fun handleVenueSelection(venue: String) {
        selectedVenueFilter.onNext(SpinnerItemData(venue, -1))
    }

    fun handleResetFilters() {
        disposables + sessionsRepository.deleteSessionFilter()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { closeScreenEvents.onNext(Unit) },
                { Timber.e(it) }
            )
    }

    fun handleSaveFilters() {
        disposables + saveSelectedFilters()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { closeScreenEvents.onNext(Unit) },
                { Timber.e(it) }
            )
    }

    // endregion

    // region Helpers

    private fun buildDateFilterData(config: Config, sessions: Map<String, SessionResult>) {
        // toSortedSet removes duplicate sort dates and orders them, and associateBy keeps that
        // order, so the spinner lists dates by sort date. If two sort dates give the same display
        // text, the later one wins. Example: sort dates "b", "a" and "" become "", "a", "b", so
        // "TBA" comes first.
        sortedFilterDates = sessions.values.map { it.sortDate }
            .toSortedSet()
            .associateBy({
                when {
                    it.isNullOrBlank() -> "TBA"
                    else -> {
                        val conferenceTime = timeBuilder.parseDate(it, config.timeZone).toInstantMillis()
                        timeBuilder.buildDisplayDateFromTime(conferenceTime, config.timeZone, TimeBuilder.Format.YEAR_DATE)
                    }
                }
            }, { it })

        // The default entry sits at index 0, so each date's spinner index is its position among
        // the keys plus one.
        dateFilterData.onNext(listOf(DEFAULT_DATE_FILTER_NAME) + sortedFilterDates.keys)
    }

    private fun buildVenueFilterData(config: Config) {
        venueFilterData.onNext(listOf(DEFAULT_VENUE_FILTER_NAME) + config.venues.map(Venue::name))
    }

    private fun buildTypeFilterData(config: Config, filter: SessionFilter?) {
        if (config.types.isEmpty()) {
            typeFilters.onNext(emptyList())
        } else {
            // A NO_TYPE entry always comes first whenever the config has any types.
            val untyped = FilterItemData(
                name = SessionFilter.NO_TYPE,
                colorHex = "",
                isOn = filter?.typeMap?.get(SessionFilter.NO_TYPE) ?: true
            )
            val types = config.types
                .map { type ->
                    FilterItemData(
                        name = type.name,
                        colorHex = type.color,
                        isOn = filter?.typeMap?.get(type.name) ?: true
                    )
                }

            typeFilters.onNext(listOf(untyped) + types)
        }
    }

    private fun buildCustomFilterData(config: Config, filter: SessionFilter?) {
        if (config.customFields.isEmpty()) {
            customFilters.onNext(emptyList())
        } else {
            customFilters.onNext(config.customFields.map { customField ->
                FilterItemData(
                    name = customField,
                    colorHex = "",
                    isOn = filter?.customFilterMap?.get(customField) ?: true
                )
            })
        }
    }

    private fun getSavedDateFilter(filter: SessionFilter?) {
        val filterDate = filter?.date ?: return
        // Reverse lookup from sort date to display text. If no loaded session has the saved date
        // any more, nothing is emitted and no date is preselected.
        sortedFilterDates.filterValues { it == filterDate }.keys.firstOrNull()?.apply {
            selectedDateFilter.onNext(SpinnerItemData(this, dateFilterData.value?.indexOf(this) ?: -1))
        }
    }

    private fun getSavedVenueFilter(filter: SessionFilter?) {
        val venue = filter?.venue ?: return
        // The venue is emitted even when the config no longer lists it; its index is then -1.
        selectedVenueFilter.onNext(SpinnerItemData(venue, venueFilterData.value?.indexOf(venue) ?: -1))
    }

    private fun saveSelectedFilters(): Completable {
        val selectedDateName = selectedDateFilter.value?.displayName
        // With no date selected this looks up the key "", which matches no display date, so the
        // result is null.
        val selectedDate = sortedFilterDates[selectedDateName ?: ""]
        val selectedVenue = selectedVenueFilter.value?.displayName
        // These stay null if the config never loaded, and then no type or custom-field choices are
        // saved.
        val types = typeFilters.value?.associateBy(FilterItemData::name, FilterItemData::isOn)
        val customs = customFilters.value?.associateBy(FilterItemData::name, FilterItemData::isOn)

        return sessionsRepository.saveSessionFilter(
            SessionFilter(
                date = when {
                    // Choosing the default entry clears the date restriction instead of storing a
                    // date.
                    selectedDateName == DEFAULT_DATE_FILTER_NAME -> null
                    else -> selectedDate
                },
                venue = when {
                    // The default entry is saved as no venue, meaning every venue.
                    selectedVenue == DEFAULT_VENUE_FILTER_NAME -> null
                    else -> selectedVenue
                },
                typeMap = types,
                customFilterMap = customs
            )
        )
    }

    // endregion
}
