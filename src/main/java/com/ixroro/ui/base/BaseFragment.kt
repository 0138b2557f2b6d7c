/*
 * Fragment counterpart of the activity base. On every resume it reads the initial app config on
 * the io scheduler and, back on the main thread, sends a screen-view event with the config's
 * confId and the subclass's screen name. Errors are logged through Timber.
 */
package com.ixroro.ui.base

import com.ixroro.analytics.AnalyticsManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.utils.extensions.plus
import dagger.android.support.DaggerFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

abstract class BaseFragment : DaggerFragment(), AnalyticsInterface {
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var appConfigManager: AppConfigManager

    private val disposables = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        disposables + appConfigManager.observeInitialConfigValue()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val config = it.readValue()
                analyticsManager.sendScreen(config?.confId, analyticsScreen.screenName)
            }, {
                Timber.e(it)
            })
    }

    override fun onDestroy() {
        // Disposed in onDestroy rather than onPause, so a lookup started in onResume can still
        // report after the fragment pauses.
        disposables.dispose()
        super.onDestroy()
    }
}
