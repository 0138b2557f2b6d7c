/*
 * Produces the directory screen state: a sponsor banner, the list of role rows and a loading flag,
 * each held in a BehaviorSubject and exposed through hide() so callers can only observe.
 * Construction starts the work: when the data manager reports a stale cache, event data is
 * refreshed first with loading shown around it, and success or failure both go on to build the
 * data. Building needs a config, then fetches the role map, which decides which role rows appear
 * alongside config hide flags. Every subscription goes into disposables, which onCleared disposes.
 */
package com.ixroro.ui.directory

import androidx.lifecycle.ViewModel

import com.ixroro.analytics.PerformanceTrackerName
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.DataManager
import com.ixroro.models.config.Config
import com.ixroro.models.event.EventStrings
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.models.user.UserType.Artist
import com.ixroro.models.user.UserType.Attendee
import com.ixroro.models.user.UserType.Exhibitor
import com.ixroro.models.user.UserType.Moderator
import com.ixroro.models.user.UserType.Speaker
import com.ixroro.models.user.UserType.Sponsor
import com.ixroro.models.user.UserType.Volunteer
import com.ixroro.repositories.RolesRepository
import com.ixroro.utils.PerformanceTracker
import com.ixroro.utils.extensions.plus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import timber.log.Timber

class DirectoryViewModel @Inject constructor(
        private val performanceTracker: PerformanceTracker,
        private val appConfigManager: AppConfigManager,
        private val dataManager: DataManager,
        private val rolesRepository: RolesRepository) : ViewModel() {

    /**
     * BehaviorSubjects replay their latest value, so a screen that subscribes after the background
     * work has finished still receives the banner, list and loading state.
     */
    private val sponsorBannerData = BehaviorSubject.create<SponsorBannerData>()
    private val directoryData = BehaviorSubject.create<List<DirectoryItemData>>()
    private val showLoading = BehaviorSubject.create<Boolean>()

    private val disposables = CompositeDisposable()

    /**
     * Work starts in the constructor, before any observer exists, which the replaying subjects
     * above make harmless.
     */
    init {
        getDirectoryData()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeSponsorBannerData(): Observable<SponsorBannerData> = sponsorBannerData.hide()
    fun observeDirectoryData(): Observable<List<DirectoryItemData>> = directoryData.hide()
    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()

    private fun getDirectoryData() {
        if (dataManager.shouldCacheBeRefreshed()) {
            // doOnEvent fires on both success and error, so the loading flag is always cleared
            // once the refresh ends.
            disposables + dataManager
                    .refreshEventData()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { showLoading.onNext(true) }
                    .doOnEvent { _, _ -> showLoading.onNext(false) }
                    .subscribe({
                        buildData()
                    },{
                        Timber.e(it)
                        // A failed refresh is logged and the directory is still built from
                        // whatever data is already available.
                        buildData()
                    })
        } else {
            buildData()
        }
    }

    private fun buildData() {
        // With no config, neither banner nor list is ever emitted.
        appConfigManager.getConfig()?.let { config ->
            disposables + rolesRepository
                    .getRoleMap()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { performanceTracker.startNewTracking(PerformanceTrackerName.GET_DIRECTORY_ROLES) }
                    .subscribe({ roleMap ->
                        buildSponsorBannerData(config)
                        buildDirectoryData(config, roleMap)
                    }, { error ->
                        Timber.e(error)
                    })
        }
    }

    private fun buildSponsorBannerData(config: Config) {
        // isBlank treats empty and whitespace-only values alike, so either falls back to
        // bannerUrl.
        val image = if (!config.sponsorBanner.isBlank()) config.sponsorBanner else config.bannerUrl
        sponsorBannerData.onNext(SponsorBannerData(image, config.sponsorUrl))
    }

    private fun buildDirectoryData(config: Config, roleMap: Map<String, List<Person>>) {
        // Default types are candidates even when missing from roleMap. Union keeps order, so they
        // come first as listed, followed by any extra roleMap keys that name a known role.
        val defaultUserTypes = listOf(Speaker, Artist, Sponsor, Exhibitor, Attendee).map { it.role }

        // Example with no hide flags and people only under Speaker and Volunteer: the set starts
        // as the five defaults plus Volunteer's role, then Artist, Sponsor, Exhibitor and Attendee
        // drop for having no people, leaving Speaker then Volunteer before the fromRole filter.
        // Moderator is always removed, and any role that UserType.fromRole does not map back to
        // the same string is dropped.
        val usersListData = defaultUserTypes
                .union(roleMap.keys)
                .toMutableSet()
                .apply { remove(Moderator.role) }
                .removeSpeakerIfNeeded(roleMap[Speaker.role])
                .removeArtistIfNeeded(config, roleMap[Artist.role])
                .removeSponsorIfNeeded(roleMap[Sponsor.role])
                .removeExhibitorIfNeeded(config, roleMap[Exhibitor.role])
                .removeVolunteerIfNeeded(config, roleMap[Volunteer.role])
                .removeAttendeeIfNeeded(config, roleMap[Attendee.role])
                .filter { UserType.fromRole(it).role == it }
                .map { UserType.fromRole(it) }
                .mapTo(mutableListOf()) { userType ->
                    performanceTracker.endTracking(PerformanceTrackerName.GET_DIRECTORY_ROLES)
                    // Every row carries the same config.strings so it can map its own label.
                    DirectoryItemData(userType, config.strings)
                }
        // An empty list is still emitted when every role has been removed.
        directoryData.onNext(usersListData)
    }

    /**
     * Speaker and Sponsor have no config hide flag, so they are removed only when they have no
     * people.
     */
    private fun MutableSet<String>.removeSpeakerIfNeeded(usersForRole: List<Person>?): MutableSet<String> =
            apply { if (shouldRemoveRole(usersForRole, false)) { remove(Speaker.role) } }

    private fun MutableSet<String>.removeArtistIfNeeded(config: Config, usersForRole: List<Person>?): MutableSet<String> =
            apply { if (shouldRemoveRole(usersForRole, config.hideArtistDirectory)) { remove(Artist.role) } }

    private fun MutableSet<String>.removeSponsorIfNeeded(usersForRole: List<Person>?): MutableSet<String> =
            apply { if (shouldRemoveRole(usersForRole, false)) { remove(Sponsor.role) } }

    private fun MutableSet<String>.removeExhibitorIfNeeded(config: Config, usersForRole: List<Person>?): MutableSet<String> =
            apply { if (shouldRemoveRole(usersForRole, config.hideExhibitorDirectory)) { remove(Exhibitor.role) } }

    private fun MutableSet<String>.removeVolunteerIfNeeded(config: Config, usersForRole: List<Person>?): MutableSet<String> =
            apply { if (shouldRemoveRole(usersForRole, config.hideVolunteerDirectory)) { remove(Volunteer.role) } }

    private fun MutableSet<String>.removeAttendeeIfNeeded(appConfig: Config, usersForRole: List<Person>?): MutableSet<String> =
            apply { if (shouldRemoveRole(usersForRole, appConfig.hideAttendeeDirectory)) { remove(Attendee.role) } }

    /**
     * A role missing from roleMap arrives as null and counts the same as an empty list.
     */
    private fun shouldRemoveRole(usersForRole: List<Person>?, removeDirectory: Boolean): Boolean =
            removeDirectory || usersForRole.isNullOrEmpty()

    /**
     * imageUrl is the sponsor banner or, if blank, the general banner URL; url is the sponsor
     * link.
     */
    data class SponsorBannerData(val imageUrl: String?, val url: String?)
    data class DirectoryItemData(val userType: UserType, val eventStrings: EventStrings)
}
