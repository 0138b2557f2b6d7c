/*
 * Builds a combined people data set from one user API request per role (artist, attendee,
 * exhibitor, moderator, speaker, sponsor and volunteer). Each role the caller excludes is replaced
 * by an empty result. The seven results are zipped into a username map, with one entry per person
 * id, and a role map. The remaining methods store, read and delete those two maps through
 * PrefManager, so a caller can fetch the data once and save the maps for later reads.
 */
package com.ixroro.repositories

import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.network.user.RoleResponse
import com.ixroro.network.user.UserApi
import com.ixroro.persistence.PrefManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function7
import javax.inject.Inject

/*
    * Users repository for persisting/fetching/deleting user/roles data.
 */
class RolesRepository @Inject constructor(private val prefManager: PrefManager,
                                          private val userApi: UserApi) {

    /**
     * Fetches all users for all roles except those passed in as an input param.
     * Excluded roles contribute an empty list, and all results are zipped into one data set.
     */
    fun fetchPeopleForAllRoles(rolesToExclude: List<UserType>): Single<PeopleWithRolesData> {

        // An excluded role still gets a source, an already-completed empty list, so the zip below
        // always has exactly seven inputs in fixed positions; excluding Artist only empties the
        // first list.
        val artistFetch = if (rolesToExclude.contains(UserType.Artist)) Single.just(emptyList()) else fetchArtists()
        val attendeeFetch = if (rolesToExclude.contains(UserType.Attendee)) Single.just(emptyList()) else fetchAttendees()
        val exhibitorFetch = if (rolesToExclude.contains(UserType.Exhibitor)) Single.just(emptyList()) else fetchExhibitors()
        val moderatorFetch = if (rolesToExclude.contains(UserType.Moderator)) Single.just(emptyList()) else fetchModerators()
        val speakerFetch = if (rolesToExclude.contains(UserType.Speaker)) Single.just(emptyList()) else fetchSpeakers()
        val sponsorFetch = if (rolesToExclude.contains(UserType.Sponsor)) Single.just(emptyList()) else fetchSponsors()
        val volunteerFetch = if (rolesToExclude.contains(UserType.Volunteer)) Single.just(emptyList()) else fetchVolunteers()

        // The zip emits once every source has succeeded; if any single role request fails, the
        // whole Single fails and no partial data is returned.
        return Single.zip(artistFetch, attendeeFetch, exhibitorFetch, moderatorFetch, speakerFetch, sponsorFetch,
                volunteerFetch, Function7 { artists: List<Person>, attendees: List<Person>, exhibitors: List<Person>,
                                            moderators: List<Person>, speakers: List<Person>, sponsors: List<Person>,
                                            volunteers: List<Person> ->

            val people = mutableListOf<Person>()
            // The order of these addAll calls matters: deduplication keeps the first record for an
            // id, so a person returned as both artist and attendee keeps the artist record in the
            // username map.
            people.addAll(artists)
            people.addAll(attendees)
            people.addAll(exhibitors)
            people.addAll(moderators)
            people.addAll(speakers)
            people.addAll(sponsors)
            people.addAll(volunteers)

            // remove duplicates
            val seen = hashSetOf<String>()
            // seen.add returns false for an id already added, so only the first occurrence passes
            // the filter; ids a, b, a become a, b.
            val peopleList = people.filter { seen.add(it.id) }
            // If two different ids share a username, associateBy keeps the later person for that
            // key.
            val usernameMap = peopleList.associateBy { it.username }
            // role grouping uses the full list, so a person can appear under several roles
            val rolesMap = people.groupBy { it.role }

            // Role keys come from each Person's role string, and an excluded role contributes no
            // people, so it has no key in the role map.
            PeopleWithRolesData(usernameMap, rolesMap)
        })
    }

    /*
        People keyed by username and grouped by role
     */
    data class PeopleWithRolesData(
            val usernameMap: Map<String, Person>,
            val roleMap: Map<String, List<Person>>)

    /**
     * This and the following five methods only delegate to PrefManager, which holds the stored
     * user and role maps.
     */
    fun getUserMap(): Single<Map<String, Person>> {
        return prefManager.userMap
    }

    fun saveUserMap(userMap: Map<String, Person>): Completable {
        return prefManager.saveUserMap(userMap)
    }

    fun deleteUserMap(): Completable {
        return prefManager.deleteUserMap()
    }

    fun getRoleMap(): Single<Map<String, List<Person>>> {
        return prefManager.roleMap
    }

    fun saveRoleMap(roleMap: Map<String, List<Person>>): Completable {
        return prefManager.saveRoleMap(roleMap)
    }

    fun deleteRoleMap(): Completable {
        return prefManager.deleteRoleMap()
    }

    /**
     * Each role fetch asks the API for that role's users with that role's field list, then
     * converts the response into people.
     */
    private fun fetchArtists() =
            userApi.fetchUsersForRole(role = UserType.Artist.role, fields = UserType.Artist.fields)
                    .map { it.mapToPeople() }

    private fun fetchAttendees() =
            userApi.fetchUsersForRole(role = UserType.Attendee.role, fields = UserType.Attendee.fields)
                    .map { it.mapToPeople() }

    private fun fetchExhibitors() =
            userApi.fetchUsersForRole(role = UserType.Exhibitor.role, fields = UserType.Exhibitor.fields)
                    .map { it.mapToPeople() }

    private fun fetchModerators() =
            userApi.fetchUsersForRole(role = UserType.Moderator.role, fields = UserType.Moderator.fields)
                    .map { it.mapToPeople() }

    private fun fetchSpeakers() =
            userApi.fetchUsersForRole(role = UserType.Speaker.role, fields = UserType.Speaker.fields)
                    .map { it.mapToPeople() }

    private fun fetchSponsors() =
            userApi.fetchUsersForRole(role = UserType.Sponsor.role, fields = UserType.Sponsor.fields)
                    .map { it.mapToPeople() }

    private fun fetchVolunteers() =
            userApi.fetchUsersForRole(role = UserType.Volunteer.role, fields = UserType.Volunteer.fields)
                    .map { it.mapToPeople() }

    /**
     * Each entry in the response's result list is converted to a core Person by toCore, and the
     * list order is kept.
     */
    private fun RoleResponse.mapToPeople() =
            result.map { it.toCore() }
}
