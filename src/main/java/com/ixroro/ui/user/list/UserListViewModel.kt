package com.ixroro.ui.user.list

import androidx.lifecycle.ViewModel

import com.ixroro.manager.AppConfigManager
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.repositories.RolesRepository
import com.ixroro.utils.PerformanceTracker
import com.ixroro.utils.extensions.plus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

/**
 * The people of one role, narrowed by the search text. Sponsors are grouped under a header per
 * sponsor level.
 */
class UserListViewModel @Inject constructor(
        private val performanceTracker: PerformanceTracker,
        private val appConfigManager: AppConfigManager,
        private val rolesRepository: RolesRepository) : ViewModel() {

    private val toolbarTitle = BehaviorSubject.create<String>()
    private val userListData = BehaviorSubject.create<List<UserListItemData>>()
    private val searchInput = BehaviorSubject.createDefault("")
    private val showLoading = BehaviorSubject.create<Boolean>()
    private val showUserDetailEvents = PublishSubject.create<Person>()

    /**
     * The sorted people of the role before any search; the list is rebuilt whenever this or the
     * search text changes.
     */
    private val people = BehaviorSubject.create<List<Person>>()

    private val disposables = CompositeDisposable()

    private var userType: UserType = UserType.Attendee

    init {
        // Search input arrives on the computation thread and the people on io; combineLatest
        // serialises the two so the list is always built from the latest of both.
        disposables + Observables.combineLatest(people, searchInput)
                .subscribe { (people, query) -> userListData.onNext(buildUserListData(people, query)) }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeToolbarTitle(): Observable<String> = toolbarTitle.hide()
    fun observeUserListData(): Observable<List<UserListItemData>> = userListData.hide()
    fun observeSearchInput(): Observable<String> = searchInput.hide()
    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()
    fun observeShowUserDetailEvents(): Observable<Person> = showUserDetailEvents.hide()

    /**
     * Without a user type there is nothing to list, so nothing is emitted.
     */
    fun supplyUserType(userType: UserType?) {
        this.userType = userType ?: return

        // The title is the same label the directory shows for this type.
        val title = appConfigManager.getConfig()?.strings?.mapString(userType.mapKey)
        toolbarTitle.onNext(title ?: userType.display)

        getUsers(userType)
    }

    fun onSearchInput(input: String) {
        searchInput.onNext(input)
    }

    fun onUserItemClick(person: Person) {
        showUserDetailEvents.onNext(person)
    }

    private fun getUsers(userType: UserType) {
        disposables + rolesRepository
                .getRoleMap()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    showLoading.onNext(true)
                    performanceTracker.startNewTracking("GetUserList")
                }
                .doOnEvent { _, _ -> showLoading.onNext(false) }
                .subscribe({ roleMap ->
                    performanceTracker.endTracking("GetUserList")
                    // Attendees in privacy mode stay out of the attendee directory.
                    val users = roleMap[userType.role].orEmpty()
                            .filterNot { userType == UserType.Attendee && it.private }
                            .sortedWith(UserType.getComparator(userType))
                    people.onNext(users)
                }, { error ->
                    Timber.e(error)
                })
    }

    private fun buildUserListData(people: List<Person>, query: String): List<UserListItemData> {
        val matches = people.filter { it.matches(query) }

        return when (userType) {
            UserType.Attendee -> matches.map { UserListItemData.AttendeeItemData(it) }
            UserType.Sponsor -> buildSponsorData(matches)
            else -> matches.map { UserListItemData.UserItemData(it) }
        }
    }

    /**
     * Sponsors follow the order of the configured levels, each level under its own header; levels
     * with no sponsor get no header. Sponsors whose level is not configured come last, under a
     * header with no level. With no levels configured the list has no headers.
     */
    private fun buildSponsorData(sponsors: List<Person>): List<UserListItemData> {
        val sponsorLevels = appConfigManager.getConfig()?.sponsorLevels.orEmpty()
        if (sponsorLevels.isEmpty()) {
            return sponsors.map { UserListItemData.UserItemData(it) }
        }

        val sponsorsByLevel = sponsors.groupBy { it.level.trim().toIntOrNull() }
        val items = mutableListOf<UserListItemData>()

        sponsorLevels.distinct().forEach { level ->
            sponsorsByLevel[level]?.let { levelSponsors ->
                items.add(UserListItemData.SponsorHeaderItemData(level.toString()))
                levelSponsors.mapTo(items) { UserListItemData.UserItemData(it) }
            }
        }

        val otherSponsors = sponsors.filterNot { sponsorLevels.contains(it.level.trim().toIntOrNull()) }
        if (otherSponsors.isNotEmpty()) {
            items.add(UserListItemData.SponsorHeaderItemData(null))
            otherSponsors.mapTo(items) { UserListItemData.UserItemData(it) }
        }
        return items
    }

    /**
     * Case-insensitive match on name or company; a blank query matches everyone.
     */
    private fun Person.matches(query: String): Boolean {
        val search = query.trim().toLowerCase(Locale.getDefault())
        return search.isEmpty() ||
                name.toLowerCase(Locale.getDefault()).contains(search) ||
                company.toLowerCase(Locale.getDefault()).contains(search)
    }
}
