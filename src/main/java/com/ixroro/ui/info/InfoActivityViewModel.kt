/*
 * Loads the Info tab's data as soon as it is created. If the data manager reports the cache as
 * stale, it first refreshes the event data. It then builds one InfoData from the app config and
 * the stored custom page. The latest InfoData and loading flag are replayed through behaviour
 * subjects, while map, venue map page and custom page clicks become one-shot events on publish
 * subjects. Click handlers read the latest InfoData, so a click before it exists emits nothing.
 */
package com.ixroro.ui.info

import androidx.lifecycle.ViewModel
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.models.CustomPage
import com.ixroro.models.map.MapType
import com.ixroro.repositories.AssetsRepository
import com.ixroro.utils.extensions.plus
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

/**
 * The Info tab: the event's details, and the maps, venue map page and custom page its config
 * switches on.
 */
class InfoActivityViewModel @Inject constructor(
    private val appConfigManager: AppConfigManager,
    private val dataManager: DataManager,
    private val assetsRepository: AssetsRepository
) : ViewModel() {
    private val infoData = BehaviorSubject.create<InfoData>()
    private val showLoading = BehaviorSubject.create<Boolean>()
    private val showMapEvents = PublishSubject.create<MapType>()
    private val showVenueMapPageEvents = PublishSubject.create<String>()
    private val showCustomPageEvents = PublishSubject.create<CustomPage>()
    private val disposables = CompositeDisposable()

    init {
        getInfoData()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeInfoData(): Observable<InfoData> = infoData.hide()
    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()
    fun observeShowMapEvents(): Observable<MapType> = showMapEvents.hide()
    fun observeShowVenueMapPageEvents(): Observable<String> = showVenueMapPageEvents.hide()
    fun observeShowCustomPageEvents(): Observable<CustomPage> = showCustomPageEvents.hide()

    fun onMapClicked(mapType: MapType) = showMapEvents.onNext(mapType)

    fun onVenueMapPageClicked() {
        infoData.value?.venueMapUrl?.let { showVenueMapPageEvents.onNext(it) }
    }

    fun onCustomPageClicked() {
        infoData.value?.customPage?.let { showCustomPageEvents.onNext(it) }
    }

    private fun getInfoData() {
        if (dataManager.shouldCacheBeRefreshed()) {
            // Loading shows only during the refresh, and doOnEvent hides it after success or
            // failure alike. Both outcomes go on to buildData.
            disposables + dataManager.refreshEventData()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading.onNext(true) }
                .doOnEvent { _, _ -> showLoading.onNext(false) }
                .subscribe({ buildData() }, {
                    // The info of the data already held is shown rather than nothing.
                    Timber.e(it)
                    buildData()
                })
        } else {
            buildData()
        }
    }

    private fun buildData() {
        // Without a config nothing is emitted, and the screen keeps whatever it showed before.
        val config = appConfigManager.getConfig() ?: return
        // venueMapUrl is null unless the config enables the map and the file URL is not blank.
        // customPage is null unless the config enables it and the stored page has a value. A
        // failure to read the page is only logged, so no InfoData is emitted.
        disposables + assetsRepository.getCustomPage()
            .subscribeOn(Schedulers.io())
            .subscribe({ page ->
                infoData.onNext(InfoData(
                    title = config.title,
                    location = config.location,
                    message = config.message,
                    bannerUrl = config.bannerUrl,
                    showMaps = config.showGeoMap,
                    venueMapUrl = config.fileMapUrl.takeIf { config.showMap && it.isNotBlank() },
                    customPage = page.readValue()?.takeIf { config.showCustomPage }
                ))
            }, { Timber.e(it) })
    }

    /**
     * A null venueMapUrl or customPage means that entry's button is hidden on the Info screen.
     */
    data class InfoData(
        val title: String,
        val location: String,
        val message: String,
        val bannerUrl: String,
        val showMaps: Boolean,
        val venueMapUrl: String?,
        val customPage: CustomPage?
    )
}
