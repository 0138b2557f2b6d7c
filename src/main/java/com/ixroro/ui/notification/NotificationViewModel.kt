/*
 * Fetches notifications from the repository and reads banner settings from the app config, then
 * publishes both as read-only streams for the fragment. Both loads start when the view model is
 * built. BehaviorSubjects keep the latest banner, list and loading flag, so a view that subscribes
 * later gets them at once. Error messages go through a PublishSubject as one-off events. The fetch
 * subscription lives until onCleared.
 */
package com.ixroro.ui.notification

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel

import com.ixroro.manager.AppConfigManager
import com.ixroro.manager.NotificationManager
import com.ixroro.manager.TimeBuilder
import com.ixroro.models.Notification
import com.ixroro.persistence.PrefManager
import com.ixroro.repositories.NotificationsRepository
import com.ixroro.utils.extensions.plus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

@SuppressLint("CheckResult")
class NotificationViewModel @Inject constructor(
    private val appConfigManager: AppConfigManager,
    private val notificationManager: NotificationManager,
    private val prefManager: PrefManager,
    private val notificationsRepository: NotificationsRepository,
    private val timeBuilder: TimeBuilder,
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val bannerData = BehaviorSubject.create<BannerData>()
    private val notifications = BehaviorSubject.create<List<NotificationData>>()
    private val showLoading = BehaviorSubject.create<Boolean>()
    private val errorMessageEvents = PublishSubject.create<String>()

    /**
     * Loading starts before any view subscribes, and the BehaviorSubjects replay the results once
     * one does.
     */
    init {
        fetchNotifications()

        loadBannerData()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun observeBannerData(): Observable<BannerData> = bannerData.hide()

    fun observeNotifications(): Observable<List<NotificationData>> = notifications.hide()

    fun observeShowLoading(): Observable<Boolean> = showLoading.hide()

    fun observeErrorMessageEvents(): Observable<String> = errorMessageEvents.hide()

    /**
     * Dismisses every notification shown by notificationManager before fetching again.
     */
    fun refreshNotifications() {
        notificationManager.dismissAllNotifications()
        fetchNotifications()
    }

    /**
     * Runs on the io scheduler and maps each Notification to NotificationData, formatting dateSent
     * as DATE_LONG_WITH_TIME. The loading flag is true on subscribe, and doOnEvent sets it back to
     * false on both success and error, including errors thrown in the map.
     */
    private fun fetchNotifications() {
        disposables + notificationsRepository.fetchNotifications()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading.onNext(true) }
            .map { list -> list.map { NotificationData(it, timeBuilder.buildDisplayDateFromTime(it.dateSent, null, TimeBuilder.Format.DATE_LONG_WITH_TIME)) } }
            .doOnEvent { _, _ -> showLoading.onNext(false) }
            .subscribe({
                // The hasNotification preference is cleared only after a successful fetch.
                prefManager.hasNotification = false
                notifications.onNext(it)
            }, {
                Timber.e(it)
                // A fixed message is emitted for every failure, and the logged throwable keeps the
                // details.
                errorMessageEvents.onNext("There was an error fetching notifications. Please try again")
            })
    }

    private fun loadBannerData() {
        val config = appConfigManager.getConfig()
        // A missing config or missing fields become empty strings, which the fragment treats as no
        // banner image.
        val bannerUrl: String = config?.bannerUrl ?: ""
        val title: String = config?.title ?: ""
        bannerData.onNext(BannerData(bannerUrl, title))
    }

    data class BannerData(val bannerUrl: String, val title: String)

    data class NotificationData(val notification: Notification, val displayTime: String)
}
