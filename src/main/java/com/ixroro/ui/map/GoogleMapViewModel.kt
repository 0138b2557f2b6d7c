/*
 * Loads the map asset for the chosen map type together with all sessions, and publishes them as
 * MapData with the config strings and time zone. supplyMapType stores the type and starts a fetch
 * on the io scheduler, refreshing event data first when the cache is due. A marker click records
 * its session, and a later info-window click emits that session as a show-session event, but only
 * on the sessions map.
 */
package com.ixroro.ui.map

import androidx.lifecycle.ViewModel
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.models.event.EventStrings
import com.ixroro.models.map.GeoMap
import com.ixroro.models.map.MapType
import com.ixroro.models.session.SessionResult
import com.ixroro.repositories.AssetsRepository
import com.ixroro.repositories.SessionsRepository
import com.ixroro.utils.extensions.plus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class GoogleMapViewModel @Inject constructor(private val appConfigManager: AppConfigManager, private val dataManager: DataManager, private val assetsRepository: AssetsRepository, private val sessionsRepository: SessionsRepository) : ViewModel() {
    var selectedSession: SessionResult? = null
        private set

    private val disposables = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest MapData to each new subscriber, so a view that
     * subscribes again gets the map without a new fetch.
     */
    private val mapData = BehaviorSubject.create<MapData>()
    /**
     * A PublishSubject delivers only to current subscribers, so an event emitted while nothing
     * observes is lost.
     */
    private val showSessionScreenEvents = PublishSubject.create<SessionResult>()

    /**
     * Stays SESSIONS until supplyMapType is called; it picks the map asset and decides whether
     * info-window clicks open a session.
     */
    private var mapType: MapType = MapType.SESSIONS

    override fun onCleared() {
        disposables.dispose()

        super.onCleared()
    }

    fun observeMapData(): Observable<MapData> {
        return mapData.hide()
    }

    fun observeShowSessionScreenEvents(): Observable<SessionResult> {
        return showSessionScreenEvents.hide()
    }

    fun supplyMapType(mapType: MapType) {
        this.mapType = mapType

        fetchGeoMap()
    }

    fun handleClusterMarkerClicks(selectedSession: SessionResult?) {
        this.selectedSession = selectedSession
    }

    fun handleClusterInfoWindowClicks() {
        if (mapType == MapType.SESSIONS) {
            selectedSession?.let {
                showSessionScreenEvents.onNext(it)
            }
        }
    }

    private fun fetchGeoMap() {
        // Single.just(Unit) lets the same chain run straight on when no refresh is needed.
        val cacheRefreshSingle = if (dataManager.shouldCacheBeRefreshed()) {
            dataManager.refreshEventData()
        } else {
            Single.just(Unit)
        }

        // A failed refresh still goes on to load the map and sessions
        disposables + cacheRefreshSingle
            .onErrorReturn {}
            .flatMap {
                // zip waits for both results; if either fails, the error is only logged and no
                // MapData is emitted.
                Singles.zip(assetsRepository.getMap(mapType),
                        sessionsRepository.getSessions())
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ (map, sessions) ->
                if (map.hasValue()) {
                    handleMapFetched(map.readValueSafe(), sessions)
                }
            }, { Timber.e(it) })
    }

    private fun handleMapFetched(map: GeoMap, sessions: Map<String, SessionResult>) {
        // Nothing is published without a config, because the strings and time zone come from it.
        appConfigManager.getConfig()?.let { config ->
            mapData.onNext(MapData(map, config.strings, sessions, mapType, config.timeZone))
        }
    }

    /**
     * mapType is read from the field when the result arrives, not when the fetch started.
     */
    data class MapData(val geoMap: GeoMap, val eventStrings: EventStrings, val sessionsMap: Map<String, SessionResult>, val mapType: MapType, val timeZoneId: String)
}
