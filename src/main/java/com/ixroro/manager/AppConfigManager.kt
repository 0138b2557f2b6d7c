/*
 * Loads the event config once at construction and offers it three ways: a one-shot initial value,
 * a current snapshot and a stream of changes. latestConfig holds the newest Optional, and an init
 * subscription forwards each value's confId to analytics, or an empty string when there is none.
 * fetchConfig and deleteConfig push a new value or NoValue into latestConfig after the repository
 * call succeeds. initialValue only ever carries the first load.
 */
package com.ixroro.manager

import com.ixroro.analytics.AnalyticsManager
import com.ixroro.analytics.PerformanceTrackerName
import com.ixroro.models.config.Config
import com.ixroro.repositories.EventsRepository
import com.ixroro.utils.Optional
import com.ixroro.utils.PerformanceTracker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AppConfigManager @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val performanceTracker: PerformanceTracker,
    private val eventsRepository: EventsRepository,
) {

    private val initialValue = ReplaySubject.create<Optional<Config>>()
    /**
     * Replays only the newest value to new subscribers and stays empty until the first onNext.
     */
    private val latestConfig = BehaviorSubject.create<Optional<Config>>()

    init {

        latestConfig.subscribe { config ->
            if (config.hasValue()) {
                analyticsManager.updateConfId(config.readValueSafe().confId)
            } else {
                analyticsManager.updateConfId("")
            }
        }

        eventsRepository.getEventConfig()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { performanceTracker.startNewTracking(PerformanceTrackerName.GET_CONFIG) }
            .doOnSuccess { performanceTracker.endTracking(PerformanceTrackerName.GET_CONFIG) }
            .subscribe({
                // latestConfig is set first, so getConfig already holds the value when
                // initialValue's subscribers run. initialValue completes straight after its one
                // value so singleOrError can emit it. A failed load is passed on to them.
                latestConfig.onNext(it)
                initialValue.onNext(it)
                initialValue.onComplete()
            }, {
                Timber.e(it)
                initialValue.onError(it)
            })
    }

    fun getConfig(): Config? {
        // Returns null before the first value arrives.
        return latestConfig.value?.readValue()
    }

    fun observeInitialConfigValue(): Single<Optional<Config>> {
        return if (initialValue.hasComplete()) {
            // Once the load has completed, the answer comes from latestConfig, so it shows later
            // fetches or deletes rather than the first load.
            Single.just(getConfig()?.let { Optional.Value(it) } ?: Optional.NoValue)
        } else {
            initialValue.singleOrError()
        }
    }

    fun observeLatestConfigValue(): Observable<Optional<Config>> {
        // hide keeps callers from casting back to the subject and pushing values.
        return latestConfig.hide()
    }

    fun fetchConfig(): Single<Config> {
        // Only a successful fetch updates latestConfig; a failure leaves the previous value in
        // place.
        return eventsRepository.fetchEventConfig().doOnSuccess {
            latestConfig.onNext(Optional.Value(it))
        }
    }

    fun deleteConfig(): Completable {
        return eventsRepository.deleteEventConfig().doOnComplete {
            // Besides notifying observers, this resets the analytics confId to an empty string
            // through the init subscription.
            latestConfig.onNext(Optional.NoValue)
        }
    }
}
