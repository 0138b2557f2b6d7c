/*
 * Loads the event configuration and the event list from EventsApi and maps them to core models.
 * Each result is written into PrefManager before it is emitted, so a successful fetch leaves the
 * cache updated. Cached copies can be read back as Optionals or deleted. Search results come
 * straight from the network and are not cached. The config request sends PrefManager's
 * lastUpdateTime, and the response status must be Updated or Unchanged.
 */
package com.ixroro.repositories

import com.ixroro.models.config.Config
import com.ixroro.models.config.ConfigStatus
import com.ixroro.models.event.EventList
import com.ixroro.models.event.EventSearchItem
import com.ixroro.network.event.EventsApi
import com.ixroro.persistence.PrefManager
import com.ixroro.utils.Optional
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class EventsRepository @Inject constructor(
    private val prefManager: PrefManager,
    private val eventsApi: EventsApi
) {

    // region Event config

    fun fetchEventConfig(): Single<Config> =
        // The time is read when the request runs, so a reset made before that (a fresh import)
        // counts.
        Single.defer { eventsApi.fetchEventConfig(prefManager.lastUpdateTime) }
            .map { it.result.toCore() }
            .doOnSuccess {
                // Any other status throws inside doOnSuccess, which turns the Single into an
                // error, so the flatMap below never saves that config.
                val configStatus = ConfigStatus.fromString(it.status)
                if (configStatus != ConfigStatus.Updated && configStatus != ConfigStatus.Unchanged)
                    throw Exception("Fetch config unknown status")
            }
            .flatMap { config ->
                saveConfig(config).toSingle { config}
            }

    fun getEventConfig(): Single<Optional<Config>> =
        prefManager.config

    fun deleteEventConfig(): Completable =
        prefManager.deleteConfig()

    // endregion Event config

    // region Events list

    fun fetchEventsList(appId: String): Single<EventList> =
        eventsApi.fetchEventList(appId)
            .map { it.toCore() }
            .flatMap { eventList ->
                saveEventList(eventList).toSingle { eventList }
            }

    fun getEventList(): Single<Optional<EventList>> =
        prefManager.eventList

    fun deleteEventList(): Completable =
        prefManager.deleteEventList()

    // endregion Events list

    // region Event search

    fun searchEvents(query: String): Single<List<EventSearchItem>> =
        eventsApi.getEventSearch(query)
            .map { response -> response.result.map { it.toCore() } }

    // endregion Event search

    // region Private

    private fun saveConfig(config: Config): Completable =
        prefManager.saveConfig(config)

    /**
     * Runs before fetchEventsList emits, so if saving fails the fetched list is not delivered and
     * the subscriber gets the save error.
     */
    private fun saveEventList(eventList: EventList): Completable =
        prefManager.saveEventList(eventList)

    // endregion Private

}
