/*
 * Keeps an event's locally stored data in step with the server, and can wipe all of that data.
 * refreshEventData is the main path. fetchConfig runs first, and its status decides which other
 * fetches fetchOptional starts. Single.zip runs those fetches together and gathers the results
 * into AllData. saveConfig then runs, followed by the per-type save methods. PrefManager holds the
 * state these calls share (update and modified timestamps, the passwall token, the
 * clear-for-version flag), and UrlProvider holds the base URL. deleteData tells observers through
 * a publish subject once every delete has completed.
 */
package com.ixroro.manager

import android.util.Log
import com.ixroro.models.CustomPage
import com.ixroro.models.CustomPageStatus
import com.ixroro.models.Status
import com.ixroro.models.StatusType
import com.ixroro.models.config.Config
import com.ixroro.models.config.ConfigStatus
import com.ixroro.models.map.GeoMap
import com.ixroro.models.map.MapType
import com.ixroro.models.session.MySchedItem
import com.ixroro.models.session.SessionResult
import com.ixroro.models.user.UserType
import com.ixroro.persistence.PrefManager
import com.ixroro.repositories.AssetsRepository
import com.ixroro.repositories.RolesRepository
import com.ixroro.repositories.SessionsRepository
import com.ixroro.repositories.UrlProvider
import com.ixroro.utils.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function6
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DataManager @Inject constructor(
    internal val accountManager: AccountManager,
    private val appConfigManager: AppConfigManager,
    private val notificationManager: NotificationManager,
    internal val prefManager: PrefManager,
    private val urlProvider: UrlProvider,
    private val assetsRepository: AssetsRepository,
    private val rolesRepository: RolesRepository,
    private val sessionsRepository: SessionsRepository
) {


    /**
     * A PublishSubject gives no replay, so only subscribers present when deleteData completes
     * receive the event.
     */
    private val dataDeletedEvents = PublishSubject.create<Unit>()

    /**
     * hide() exposes the subject only as an Observable, so callers cannot push events into it.
     */
    fun observeDataDeletedEvents(): Observable<Unit> = dataDeletedEvents.hide()

    /**
     * The PrefManager flag is checked when this method is called, not when the returned
     * Completable is subscribed.
     */
    fun deleteDataForVersionIfNeeded(): Completable = if (prefManager.shouldClearDataForVersion()) {
        deleteData()
    } else {
        Completable.complete()
    }

    /**
     * mergeArray subscribes to every delete at once. If any of them errors, the merge fails, and
     * the token reset and deleted event below do not happen.
     */
    fun deleteData(): Completable = Completable.mergeArray(
        appConfigManager.deleteConfig(),
        assetsRepository.deleteMap(MapType.SESSIONS),
        assetsRepository.deleteMap(MapType.VENUES),
        assetsRepository.deleteCustomPage(),
        rolesRepository.deleteRoleMap(),
        rolesRepository.deleteUserMap(),
        sessionsRepository.deleteSessions(),
        sessionsRepository.deleteMySessions(),
        sessionsRepository.deleteSessionFilter()
    )
        // clear previous passwall token
        .doOnComplete {
            prefManager.passwallToken = ""
            // This is emitted only after every delete has completed, so observers never see a
            // partly cleared store.
            dataDeletedEvents.onNext(Unit)
        }

    /**
     * A blank url means the base URL already stored for the current event is used.
     */
    fun startInitialDataImport(
        url: String = ""
    ): Single<Unit> {
        val baseUrl = url.ifBlank { urlProvider.baseUrlForCurrentEvent }
        // These checks and writes run as soon as the method is called, before anyone subscribes.
        // Switching to a different base URL zeroes both timestamps. With lastUpdateTime at 0,
        // shouldCacheBeRefreshed returns true, and the custom page fetch is sent a timestamp of 0.
        if (urlProvider.baseUrlForCurrentEvent != baseUrl) {
            prefManager.lastUpdateTime = 0L
            prefManager.lastModifiedTime = 0L
        }
        urlProvider.saveBaseUrlForCurrentEvent(baseUrl)

        // The session filter is cleared before the refresh, so no filter from an earlier import
        // carries over.
        return sessionsRepository.deleteSessionFilter()
            .andThen(refreshEventData())
    }

    fun refreshEventData(): Single<Unit> {
        // Read before fetchConfig replaces the config, so saveConfig can leave the old event's topic.
        val previousConfigId = appConfigManager.getConfig()?.confId
        // fetchConfig must emit before the flatMap builds the other requests. Because of that
        // order, fetchPeopleWithRoles and saveSessions read the newly fetched config through
        // getConfig.
        return fetchConfig()
            .flatMap { config: Config ->
                // nothing but the config and my sessions needs to be fetched again while the config is unchanged
                val hasConfigChanged = ConfigStatus.fromString(config.status) !is ConfigStatus.Unchanged
                // If any of the six sources errors, zip fails and nothing below is saved. The
                // my-sessions fetch is the exception, because it falls back to an empty map.
                Single.zip(
                    fetchOptional(hasConfigChanged) { fetchSessionsGeoMap() },
                    fetchOptional(hasConfigChanged) { fetchVenueGeoMap() },
                    fetchOptional(hasConfigChanged && config.showCustomPage) { fetchCustomPage(prefManager.lastModifiedTime) },
                    fetchOptional(true) { fetchMySessions() },
                    fetchOptional(hasConfigChanged) { fetchSessions() },
                    fetchPeopleWithRoles(),
                    Function6 { sessionGeoMap: Optional<GeoMap>,
                                venueGeoMap: Optional<GeoMap>,
                                customPage: Optional<CustomPage>,
                                mySessions: Optional<Map<String, MySchedItem>>,
                                sessions: Optional<List<SessionResult>>,
                                peopleWithRolesData: RolesRepository.PeopleWithRolesData ->
                        AllData(config, sessionGeoMap, venueGeoMap, customPage, mySessions, sessions, peopleWithRolesData)
                    }
                )
            }
            .flatMap { allData: AllData ->
                val hasMySessions = allData.mySessions.hasValue()
                // When the config is unchanged, sessions is empty, so stored sessions keep their
                // old attending status. Only the separate my-sessions store is rewritten.
                val sessionsCompletable = if (allData.sessions.hasValue()) {
                    saveSessions(
                        allData.sessions.readValueSafe(),
                        if (hasMySessions) {
                            // A failed my-sessions fetch still yields a present but empty map. In
                            // that case every session is marked as not attending.
                            allData.mySessions.readValueSafe()
                        } else {
                            emptyMap()
                        }
                    )
                } else {
                    Completable.complete()
                }
                val sessionsMapCompletable = if (allData.sessionGeoMap.hasValue()) {
                    saveSessionsMap(allData.sessionGeoMap.readValueSafe())
                } else {
                    Completable.complete()
                }
                val venueMapCompletable = if (allData.venueGeoMap.hasValue()) {
                    saveVenueMap(allData.venueGeoMap.readValueSafe())
                } else {
                    Completable.complete()
                }
                val customPageCompletable = if (allData.customPage.hasValue()) {
                    saveCustomPage(allData.customPage.readValueSafe())
                } else {
                    Completable.complete()
                }
                val mySessionsCompletable = if (hasMySessions) {
                    saveMySessions(allData.mySessions.readValueSafe())
                } else {
                    Completable.complete()
                }
                // saveConfig runs before the merge because, for a changed config, it deletes the
                // role and user maps. If savePeopleWithRoles ran at the same time, that delete
                // could remove the freshly saved maps.
                saveConfig(allData.config, previousConfigId)
                    .andThen(
                        Completable.mergeArray(
                            sessionsCompletable,
                            sessionsMapCompletable,
                            venueMapCompletable,
                            customPageCompletable,
                            savePeopleWithRoles(allData.peopleWithRolesData),
                            mySessionsCompletable
                        )
                    )
                    .toSingle { Unit }
            }
    }

    /**
     * When shouldFetch is false, the fetch lambda is never called. No request is made, and an
     * empty Optional is emitted right away.
     */
    private fun <T : Any> fetchOptional(shouldFetch: Boolean, fetch: () -> Single<T>): Single<Optional<T>> =
        if (shouldFetch) {
            fetch().map { Optional.of(it) }
        } else {
            Single.just(Optional.empty())
        }

    /**
     * Holds one refresh's results. An empty Optional means that item was skipped because the
     * config was unchanged, not that the fetch failed.
     */
    data class AllData(
        val config: Config,
        val sessionGeoMap: Optional<GeoMap>,
        val venueGeoMap: Optional<GeoMap>,
        val customPage: Optional<CustomPage>,
        val mySessions: Optional<Map<String, MySchedItem>>,
        val sessions: Optional<List<SessionResult>>,
        val peopleWithRolesData: RolesRepository.PeopleWithRolesData
    )

    // the cache is considered expired 2 hours after the last update
    fun shouldCacheBeRefreshed(): Boolean =
        prefManager.lastUpdateTime + TimeUnit.HOURS.toMillis(2L) < System.currentTimeMillis()

    private fun fetchConfig(): Single<Config> =
        appConfigManager.fetchConfig().doOnError(fetchConfigErrorLogger)

    /**
     * lastUpdateTime is set when this method is called, which is before the returned Completable
     * runs. The new value therefore stands even if the role deletes later fail.
     */
    private fun saveConfig(newConfig: Config, previousConfigId: String?): Completable {
        val configStatus = ConfigStatus.fromString(newConfig.status)

        var currentConfig = newConfig
        val hasConfigChanged = configStatus !is ConfigStatus.Unchanged
        prefManager.lastUpdateTime = System.currentTimeMillis()

        val completable = if (hasConfigChanged) {
            Completable.mergeArray(
                    rolesRepository.deleteRoleMap(),
                    rolesRepository.deleteUserMap()
                )
                .doOnSubscribe {
                    // These writes happen in doOnSubscribe, so they occur only when the mergeArray
                    // in refreshEventData subscribes to this Completable.
                    urlProvider.saveBaseUrlForCurrentEvent(newConfig.baseUrl)
                    prefManager.lastModifiedTime = newConfig.lastModified
                }
        } else {
            // With an unchanged config, the new config may not be complete. The stored config
            // therefore supplies the confId used for topics below.
            currentConfig = appConfigManager.getConfig()!!
            Completable.complete()
        }

        return completable
            .doOnComplete {
                // Example: previous id "A" and current id "B" leave topic A and subscribe to B. If
                // both ids are "A", only the subscribe runs. A null or blank previous id skips the
                // unsubscribe.
                previousConfigId?.let {
                    if (it.isNotBlank() && currentConfig.confId != previousConfigId) {
                        notificationManager.unsubscribeFromNotificationTopicWithId(it)
                    }
                }
                notificationManager.subscribeToNotificationTopicWithId(currentConfig.confId)
            }
    }

    /**
     * If getConfig returns null, no role is hidden and all roles are fetched.
     */
    private fun fetchPeopleWithRoles(): Single<RolesRepository.PeopleWithRolesData> {
        val hideRoles = mutableListOf<UserType>()

        val config = appConfigManager.getConfig()
        if (config?.hideAttendeeDirectory == true) {
            hideRoles.add(UserType.Attendee)
        }
        if (config?.hideExhibitorDirectory == true) {
            hideRoles.add(UserType.Exhibitor)
        }
        if (config?.hideVolunteerDirectory == true) {
            hideRoles.add(UserType.Volunteer)
        }

        return rolesRepository.fetchPeopleForAllRoles(hideRoles)
            .doOnError(fetchPeopleWithRolesErrorLogger)
    }

    /**
     * Both maps are written at the same time, and the Completable fails if either write fails.
     */
    private fun savePeopleWithRoles(peopleWithRolesData: RolesRepository.PeopleWithRolesData): Completable =
        Completable.mergeArray(
            rolesRepository.saveRoleMap(peopleWithRolesData.roleMap),
            rolesRepository.saveUserMap(peopleWithRolesData.usernameMap)
        )

    private fun fetchCustomPage(timestamp: Long): Single<CustomPage> =
        assetsRepository.fetchCustomPage(timestamp).doOnError(fetchCustomPageErrorLogger)

    /**
     * Only a page whose status is CHANGED is saved. Any other status keeps the stored page.
     */
    private fun saveCustomPage(customPage: CustomPage): Completable =
        if (CustomPageStatus.CHANGED.status == customPage.status) {
            assetsRepository.saveCustomPage(customPage)
        } else {
            // if the page has not changed, we do not need to update it
            Completable.complete()
        }

    private fun fetchSessionsGeoMap(): Single<GeoMap> =
        assetsRepository.fetchMap(MapType.SESSIONS).doOnError(fetchSessionsGeoMapErrorLogger)

    private fun saveSessionsMap(map: GeoMap): Completable =
        assetsRepository.saveMap(MapType.SESSIONS, map)

    private fun fetchVenueGeoMap(): Single<GeoMap> =
        assetsRepository.fetchMap(MapType.VENUES).doOnError(fetchVenueGeoMapErrorLogger)

    private fun saveVenueMap(map: GeoMap): Completable =
        assetsRepository.saveMap(MapType.VENUES, map)

    private fun fetchSessions(): Single<List<SessionResult>> =
        sessionsRepository.fetchSessions().doOnError(fetchSessionsErrorLogger)

    private fun saveSessions(
        sessions: List<SessionResult>,
        mySchedMap: Map<String, MySchedItem> = HashMap()
    ): Completable {
        // If two sessions share an id, the later one in the list replaces the earlier one.
        val sessionsById = mutableMapOf<String, SessionResult>()

        sessions.forEach {
            // the color is taken only from a single type matching the session's sort order
            val color = appConfigManager.getConfig()?.types?.singleOrNull { type ->
                type.sortOrder == it.eventTypeSort
            }?.color ?: "#FFFFFF"

            // Example: if mySchedMap contains the key "s1", session "s1" gets ATTENDING with that
            // item's username, privacy, title and plusOnes. All other sessions get NOT_ATTENDING
            // with blank fields and 0 plus-ones.
            val status = if (mySchedMap.keys.contains(it.id)) {
                val item = mySchedMap.getValue(it.id)
                Status(item.username, item.`private`, StatusType.ATTENDING.type, item.title, item.plusOnes)
            } else {
                Status("", false, StatusType.NOT_ATTENDING.type, "", 0)
            }

            // The copy sets colorString, so the stored session carries the type color. The color
            // falls back to "#FFFFFF" when no type, or more than one type, has a matching
            // sortOrder.
            sessionsById[it.id] = it.copy(colorString = color, status = status)
        }
        return sessionsRepository.saveSessions(sessionsById)
    }

    /**
     * Items are keyed by id, so when ids repeat the last item wins. After logging, any error is
     * replaced by an empty map, so this fetch never fails the zip.
     */
    private fun fetchMySessions(): Single<Map<String, MySchedItem>> =
        sessionsRepository.fetchMySessions()
            .map { items -> items.associateBy { it.id } }
            .doOnError(fetchMySessionsErrorLogger)
            .onErrorResumeNext(fetchMySessionsFallback)

    private fun saveMySessions(mySessions: Map<String, MySchedItem>): Completable =
        sessionsRepository.saveMySessions(mySessions)

    /**
     * Loggers are created once and shared, so each doOnError reuses the same Consumer instead of
     * building a new one on every call.
     */
    private companion object {

        //region Error loggers
        fun errorLogger(tag: String) = Consumer<Throwable> { error ->
            Log.e(tag, "Failed to fetch.", error)
        }

        val fetchConfigErrorLogger = errorLogger("fetchConfig")
        val fetchPeopleWithRolesErrorLogger = errorLogger("fetchPeopleWithRoles")
        val fetchCustomPageErrorLogger = errorLogger("fetchCustomPage")
        val fetchSessionsGeoMapErrorLogger = errorLogger("fetchSessionsGeoMap")
        val fetchVenueGeoMapErrorLogger = errorLogger("fetchVenueGeoMap")
        val fetchSessionsErrorLogger = errorLogger("fetchSessions")
        val fetchMySessionsErrorLogger = errorLogger("fetchMySessions")
        //endregion

        val fetchMySessionsFallback =
            Function<Throwable, Single<Map<String, MySchedItem>>> { Single.just(mapOf()) }

    }

}
