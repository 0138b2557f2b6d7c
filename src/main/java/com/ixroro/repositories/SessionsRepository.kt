/*
 * Gives access to conference sessions, the user's personal schedule and a session filter. Remote
 * calls go through SessionsApi, and each response's result is converted to core models with
 * toCore. Local reads, saves and deletes delegate to PrefManager, which keeps sessions and
 * schedule items in maps keyed by string.
 */
package com.ixroro.repositories

import com.ixroro.models.filter.SessionFilter
import com.ixroro.models.session.MySchedItem
import com.ixroro.models.session.SessionResult
import com.ixroro.network.schedule.SessionsApi
import com.ixroro.persistence.PrefManager
import com.ixroro.utils.Optional
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class SessionsRepository @Inject constructor (private val prefManager: PrefManager,
                                              private val sessionsApi: SessionsApi) {

    /**
     * Each item in the response's result list is converted by toCore, and the server's order is
     * kept.
     */
    fun fetchSessions(): Single<List<SessionResult>> {
        return sessionsApi.fetchSessions()
                .map { it.result.map { it.toCore() } }
    }

    fun getSessions(): Single<Map<String, SessionResult>> {
        return prefManager.sessions
    }

    fun saveSessions(sessions: Map<String, SessionResult>): Completable {
        return prefManager.saveSessions(sessions)
    }

    fun deleteSessions(): Completable {
        return prefManager.deleteSessions()
    }

    fun fetchMySessions(): Single<List<MySchedItem>> {
        return sessionsApi.fetchMySessions()
                .map { it.result.map { it.toCore() } }
    }

    fun getMySessions(): Single<Map<String, MySchedItem>> {
        return prefManager.mySessions
    }

    fun saveMySessions(mySessions: Map<String, MySchedItem>): Completable {
        return prefManager.saveMySessions(mySessions)
    }

    fun deleteMySessions(): Completable {
        return prefManager.deleteMySessions()
    }

    /**
     * The added schedule item comes from the server's response, not from local state.
     */
    fun addSessionToMySessions(sessionId: String): Single<MySchedItem> {
        return sessionsApi.addSession(sessionId = sessionId)
                .map { it.result.toCore() }
    }

    /**
     * The converted item is copied with sessionId as the first argument to copy, so the returned
     * item carries the id that was passed in and not the value taken from the response.
     */
    fun removeSessionFromMySessions(sessionId: String): Single<MySchedItem> {
        return sessionsApi.deleteSession(sessionId = sessionId)
                .map { it.result.toCore().copy(sessionId)}
    }

    /**
     * The stored filter comes wrapped in Optional, which lets a Single report that no filter is
     * saved; saveSessionFilter accepts null for the same reason.
     */
    fun getSessionFilter(): Single<Optional<SessionFilter>> {
        return prefManager.sessionFilter
    }

    fun saveSessionFilter(filter: SessionFilter?): Completable {
        return prefManager.saveSessionFilter(filter)
    }

    fun deleteSessionFilter(): Completable {
        return prefManager.deleteSessionFilter()
    }
}
