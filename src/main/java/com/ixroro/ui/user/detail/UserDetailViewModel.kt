/*
 * Holds one selected person and the schedule built from that person's sessions, and exposes both
 * as read-only streams. setUser pushes the person into a BehaviorSubject and then calls
 * generateScheduleData, which reads the app config and that latest person. It loads all sessions
 * and the session filter together on an IO thread, keeps the sessions linked to the person, and
 * emits the resulting schedule rows through a second subject. The load subscription is gathered in
 * a CompositeDisposable that is disposed in onCleared.
 */
package com.ixroro.ui.user.detail

import androidx.lifecycle.ViewModel

import com.ixroro.manager.AppConfigManager
import com.ixroro.models.session.SessionResult
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.repositories.SessionsRepository
import com.ixroro.ui.schedule.ScheduleDataHelper
import com.ixroro.ui.schedule.ScheduleItemData
import com.ixroro.utils.extensions.plus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import timber.log.Timber

class UserDetailViewModel @Inject constructor(
    private val appConfigManager: AppConfigManager,
    private val sessionsRepository: SessionsRepository,
    private val scheduleDataHelper: ScheduleDataHelper
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject replays the latest person to late observers, and generateScheduleData
     * reads its current value directly.
     */
    private val user = BehaviorSubject.create<Person>()
    fun observeUser(): Observable<Person> = user.hide()

    private val scheduleItemData = BehaviorSubject.create<List<ScheduleItemData>>()
    fun observeScheduleItemData(): Observable<List<ScheduleItemData>> = scheduleItemData.hide()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun setUser(user: Person) {
        this.user.onNext(user)
        // Runs after onNext, so user.value already holds the new person when the schedule is
        // built.
        generateScheduleData()
    }

    private fun generateScheduleData() {
        // If either the config or the person is missing, nothing is loaded and scheduleItemData
        // keeps whatever it last emitted.
        val config = appConfigManager.getConfig() ?: return
        val person = user.value ?: return

        // Created fresh on each call and filled inside the subscriber, so one call's results never
        // mix with another's.
        val sessionList = mutableListOf<SessionResult>()

        // zip emits only when both Singles succeed; a failure in either goes to the error handler,
        // which logs it and emits nothing. With no observeOn, observers receive the list on the
        // thread that finishes the zip.
        disposables + Singles.zip(
            sessionsRepository.getSessions(),
            sessionsRepository.getSessionFilter()
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ (sessions, sessionFilter) ->
                // Attendees are matched by their own session ids, other roles by the people listed on each session
                if (person.role == UserType.Attendee.role) {
                    val attendeeSessions = sessions.values.filter { person.sessions.contains(it.id) }
                    sessionList.addAll(attendeeSessions)
                } else {
                    sessions.values.forEach { session ->
                        val sessionPeople = findPeopleForUserType(session, UserType.fromRole(person.role))
                        // Non-attendees match by username against the session's list for their
                        // role, so roles that map to an empty list match no session.
                        if (sessionPeople.any { it.username == person.username }) {
                            sessionList.add(session)
                        }
                    }
                }

                // Keyed by session id; if two sessions share an id, associateBy keeps the last
                // one.
                scheduleItemData.onNext(
                    scheduleDataHelper.generateScheduleItemData(
                        sessionList.associateBy { it.id },
                        config,
                        sessionFilter.readValue(),
                        false
                    )
                )
            }, { e ->
                Timber.e(e)
            })
    }

    /**
     * Attendee and any role without a branch fall to else and return an empty list.
     */
    private fun findPeopleForUserType(session: SessionResult, userType: UserType): List<Person> {
        return when (userType) {
            is UserType.Artist -> session.artists
            is UserType.Exhibitor -> session.exhibitors
            is UserType.Moderator -> session.moderators
            is UserType.Speaker -> session.speakers
            is UserType.Sponsor -> session.sponsors
            else -> emptyList()
        }
    }
}
