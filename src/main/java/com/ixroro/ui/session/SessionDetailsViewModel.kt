package com.ixroro.ui.session

import androidx.lifecycle.ViewModel

import com.ixroro.analytics.AnalyticsEvent
import com.ixroro.analytics.AnalyticsManager
import com.ixroro.analytics.PerformanceTrackerName
import com.ixroro.manager.AccountManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.TimeBuilder
import com.ixroro.models.SeatStatus
import com.ixroro.models.Status
import com.ixroro.models.StatusType
import com.ixroro.models.config.Config
import com.ixroro.models.event.EventStrings
import com.ixroro.models.session.SessionResult
import com.ixroro.models.survey.FeedbackRatingType
import com.ixroro.models.survey.RenderState
import com.ixroro.models.survey.Survey
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.network.error.RetrofitException
import com.ixroro.repositories.FeedbackRepository
import com.ixroro.repositories.RolesRepository
import com.ixroro.repositories.SessionsRepository
import com.ixroro.ui.user.list.UserListItemData
import com.ixroro.ui.user.list.UserListItemData.AttendeeItemData
import com.ixroro.ui.user.list.UserListItemData.UserItemData
import com.ixroro.utils.PerformanceTracker
import com.ixroro.utils.extensions.plus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import org.threeten.bp.ZoneId

import timber.log.Timber

/**
 * View Model for the Session Details screen: the session, its people, the user's My Sched state
 * and the session's feedback survey.
 */
class SessionDetailsViewModel @Inject constructor(
    private val performanceTracker: PerformanceTracker,
    private val accountManager: AccountManager,
    private val analyticsManager: AnalyticsManager,
    private val appConfigManager: AppConfigManager,
    private val feedbackRepository: FeedbackRepository,
    private val rolesRepository: RolesRepository,
    val sessionsRepository: SessionsRepository,
    private val timeBuilder: TimeBuilder
) : ViewModel() {

    /** Disposables to kill on destroy */
    private val disposables = CompositeDisposable()

    /** Emits the session with its display texts */
    private val sessionData = BehaviorSubject.create<SessionData>()

    /** Emits the session's people, one entry per role that has any */
    private val roleData = BehaviorSubject.create<List<RoleData>>()

    /** Emits whether the session is in the user's My Sched */
    private val isAttending = BehaviorSubject.create<Boolean>()

    /** Emits whenever My Sched or the survey is being updated on the network */
    private val showLoading = BehaviorSubject.create<Boolean>()

    /** Emits the session's feedback survey, only when the event has surveys enabled */
    private val survey = BehaviorSubject.create<Survey>()

    /** Sends messages to show the user, such as errors */
    private val messageEvents = PublishSubject.create<String>()

    /** Sends an event to trigger showing the auth screen */
    private val showAuthEvents = PublishSubject.create<Unit>()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeSessionData(): Observable<SessionData> = sessionData.hide()

    fun observeRoleData(): Observable<List<RoleData>> = roleData.hide()

    fun observeIsAttending(): Observable<Boolean> = isAttending.hide()

    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()

    fun observeSurvey(): Observable<Survey> = survey.hide()

    fun observeMessageEvents(): Observable<String> = messageEvents.hide()

    fun observeShowAuthEvents(): Observable<Unit> = showAuthEvents.hide()

    /**
     * Supply the session to show. It is shown at once, then again from the stored sessions, whose
     * attending status may be newer than the one the calling screen passed.
     */
    fun supplySession(session: SessionResult) {
        val config = appConfigManager.getConfig()
        emitSession(session, config)

        disposables + Singles.zip(
            sessionsRepository.getSessions(),
            rolesRepository.getRoleMap()
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ (sessions, roleMap) ->
                val storedSession = sessions[session.id] ?: session
                emitSession(storedSession, config)
                roleData.onNext(buildRoles(storedSession, roleMap, config))
            }, SupplySessionErrorLogger)

        if (config?.surveyEnabled == true) {
            fetchSurvey(session.id)
        }
    }

    /**
     * Add the session to My Sched, or remove it when it is already there. A logged-out user is
     * sent to the auth screen instead.
     */
    fun handleMySchedClick() {
        if (!accountManager.isLoggedIn()) {
            showAuthEvents.onNext(Unit)
            return
        }

        if (isAttending.value == true) {
            removeFromMySched()
        } else {
            addToMySched()
        }
    }

    fun handleSendFeedback(ratingType: FeedbackRatingType, message: String) {
        val session = sessionData.value?.session ?: return
        val currentSurvey = survey.value ?: return

        if (currentSurvey.rating.isRequired && ratingType == FeedbackRatingType.NONE) {
            messageEvents.onNext("Please choose a rating.")
            return
        }
        if (currentSurvey.feedback?.isRequired == true && message.isBlank()) {
            messageEvents.onNext("Please enter your feedback.")
            return
        }

        disposables + feedbackRepository.sendSurvey(session.id, ratingType, message)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading.onNext(true) }
            .doOnEvent { _, _ -> showLoading.onNext(false) }
            .subscribe({
                analyticsManager.recordEvent(
                    AnalyticsEvent.Name.SESSION_SUBMIT_FEEDBACK,
                    listOf(AnalyticsEvent.Param.FEEDBACK_TYPE to toFeedbackTypeParam(ratingType))
                )
                // The survey is now answered, so it is shown as completed without fetching it
                // again.
                survey.onNext(
                    currentSurvey.copy(
                        renderState = RenderState.COMPLETED,
                        rating = currentSurvey.rating.copy(type = ratingType),
                        feedback = currentSurvey.feedback?.copy(message = message)
                    )
                )
                messageEvents.onNext("Thank you for your feedback.")
            }, {
                Timber.e(it)
                messageEvents.onNext((it as? RetrofitException)?.errorResponse?.message
                    ?: "Unable to send your feedback. Please try again.")
            })
    }

    /**
     * Adds the session on the server, marks it attending in the stored sessions, then stores the
     * user's My Sched as the server now has it.
     */
    private fun addToMySched() {
        val session = sessionData.value?.session ?: return

        disposables + sessionsRepository.addSessionToMySessions(session.id)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                showLoading.onNext(true)
                performanceTracker.startNewTracking(PerformanceTrackerName.ADD_MY_SESSION)
            }
            .flatMap { mySchedItem ->
                sessionsRepository.getSessions().map(AddToMySchedPairFunction(mySchedItem))
            }
            .flatMap { (mySchedItem, sessions) ->
                val updatedSessions = sessions.toMutableMap()
                sessions[mySchedItem.id]?.let {
                    updatedSessions[mySchedItem.id] = it.copy(status = Status(mySchedItem.username,
                        mySchedItem.`private`, StatusType.ATTENDING.type, mySchedItem.title, mySchedItem.plusOnes))
                }
                sessionsRepository.saveSessions(updatedSessions)
                    .toSingle(AddToMySchedItemCallable(mySchedItem))
            }
            .doOnSuccess { performanceTracker.endTracking(PerformanceTrackerName.ADD_MY_SESSION) }
            .flatMapCompletable(AddToMySchedSessionsFlatMap(this))
            .doOnEvent { showLoading.onNext(false) }
            .subscribe({
                analyticsManager.recordEvent(AnalyticsEvent.Name.SESSION_ADD_TO_MY_SCHED)
                isAttending.onNext(true)
            }, {
                Timber.e(it)
                messageEvents.onNext((it as? RetrofitException)?.errorResponse?.message
                    ?: "Unable to add this session to My Sched. Please try again.")
            })
    }

    /**
     * The reverse of [addToMySched]: removes the session on the server, marks it not attending in
     * the stored sessions, then stores the user's My Sched as the server now has it.
     */
    private fun removeFromMySched() {
        val session = sessionData.value?.session ?: return

        disposables + sessionsRepository.removeSessionFromMySessions(session.id)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                showLoading.onNext(true)
                performanceTracker.startNewTracking(PerformanceTrackerName.REMOVE_MY_SESSION)
            }
            .flatMap { mySchedItem ->
                sessionsRepository.getSessions().map(RemoveFromMySchedPairFunction(mySchedItem))
            }
            .flatMap { (mySchedItem, sessions) ->
                val updatedSessions = sessions.toMutableMap()
                sessions[mySchedItem.id]?.let {
                    updatedSessions[mySchedItem.id] =
                        it.copy(status = Status("", false, StatusType.NOT_ATTENDING.type, "", 0))
                }
                sessionsRepository.saveSessions(updatedSessions)
                    .toSingle(RemoveFromMySchedItemCallable(mySchedItem))
            }
            .flatMapCompletable(RemoveFromMySchedSessionsFlatMap(this))
            .doOnEvent { showLoading.onNext(false) }
            .subscribe({
                performanceTracker.endTracking(PerformanceTrackerName.REMOVE_MY_SESSION)
                analyticsManager.recordEvent(AnalyticsEvent.Name.SESSION_REMOVE_FROM_MY_SCHED)
                isAttending.onNext(false)
            }, {
                Timber.e(it)
                messageEvents.onNext((it as? RetrofitException)?.errorResponse?.message
                    ?: "Unable to remove this session from My Sched. Please try again.")
            })
    }

    private fun fetchSurvey(sessionId: String) {
        disposables + feedbackRepository.fetchSurvey(sessionId)
            .subscribeOn(Schedulers.io())
            .subscribe({
                survey.onNext(it)
            }, {
                Timber.e(it)
            })
    }

    private fun emitSession(session: SessionResult, config: Config?) {
        val timeZone = config?.timeZone
        sessionData.onNext(
            SessionData(
                session = session,
                displayDate = timeBuilder.buildDisplayDateFromTime(session.startTime, timeZone,
                    TimeBuilder.Format.DATE_LONG),
                // A missing config has no time zone, so the range is then shown in the device's.
                displayTime = timeBuilder.buildDisplayTimeForTimeRange(session.startTime, session.endTime,
                    timeZone ?: ZoneId.systemDefault().id, TimeBuilder.Format.RANGE),
                seatsText = buildSeatsText(session, config?.strings)
            )
        )
        // A logged-out user has no My Sched, whatever status the stored session still has.
        isAttending.onNext(accountManager.isLoggedIn() && session.status.isAttending())
    }

    private fun buildSeatsText(session: SessionResult, strings: EventStrings?): String {
        val seatStatus = SeatStatus.fromString(session.seatStatus)
        return when {
            seatStatus == SeatStatus.Unknown -> ""
            session.seatsTitle.isNotBlank() -> session.seatsTitle
            else -> strings?.mapString(seatStatus.name).orEmpty()
        }
    }

    /**
     * Roles are listed in a fixed order, and a role without people is left out. Attendees are
     * listed only when the event's privacy shows them, and then only those not private.
     */
    private fun buildRoles(
        session: SessionResult,
        roleMap: Map<String, List<Person>>,
        config: Config?
    ): List<RoleData> {
        val strings = config?.strings
        val attendees = if (config?.privacy?.showAttendees == true) {
            roleMap[UserType.Attendee.role].orEmpty()
                .filter { it.sessions.contains(session.id) && !it.`private` }
        } else {
            emptyList()
        }

        return listOfNotNull(
            buildRolesForType(UserType.Speaker, session.speakers, strings),
            buildRolesForType(UserType.Moderator, session.moderators, strings),
            buildRolesForType(UserType.Artist, session.artists, strings),
            buildRolesForType(UserType.Exhibitor, session.exhibitors, strings),
            buildRolesForType(UserType.Sponsor, session.sponsors, strings),
            buildRolesForType(UserType.Attendee, attendees, strings)
        )
    }

    private fun buildRolesForType(
        userType: UserType,
        people: List<Person>,
        strings: EventStrings?
    ): RoleData? {
        if (people.isEmpty()) {
            return null
        }

        // Speakers keep the order the event gave them; every other role keeps the session's order.
        val sortedPeople = if (userType == UserType.Speaker) {
            people.sortedWith(CustomOrderComparator())
        } else {
            people
        }
        val items = sortedPeople.map { person ->
            if (userType == UserType.Attendee) AttendeeItemData(person) else UserItemData(person)
        }
        // Only a title the event maps is used; mapString would give back the lower-case key.
        return RoleData(strings?.map?.get(userType.mapKey) ?: userType.display, items)
    }

    private fun toFeedbackTypeParam(ratingType: FeedbackRatingType): String = when (ratingType) {
        FeedbackRatingType.YES -> AnalyticsEvent.Param.FEEDBACK_TYPE_POSITIVE
        FeedbackRatingType.NO -> AnalyticsEvent.Param.FEEDBACK_TYPE_NEGATIVE
        else -> AnalyticsEvent.Param.FEEDBACK_TYPE_NEUTRAL
    }

    /**
     * The session with the texts the screen shows for it; seatsText is blank when the seat status
     * is unknown.
     */
    data class SessionData(
        val session: SessionResult,
        val displayDate: String,
        val displayTime: String,
        val seatsText: String
    )

    /**
     * The people of one role, under the role's display title.
     */
    data class RoleData(val title: String, val people: List<UserListItemData>)
}
