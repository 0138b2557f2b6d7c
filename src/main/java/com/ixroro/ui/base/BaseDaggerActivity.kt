/*
 * Base activity for Dagger-injected screens. It sets up fade window transitions that are held back
 * until the first draw, sends a screen-view event on each resume, and offers guarded helpers for
 * starting other activities. The resume step reads the initial app config so that the event
 * carries its confId along with the subclass's analyticsScreen name. Subclasses can turn screen
 * logging off by overriding shouldLogScreen.
 */
package com.ixroro.ui.base

import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.view.Window
import androidx.core.app.ActivityCompat
import androidx.core.view.OneShotPreDrawListener
import com.ixroro.analytics.AnalyticsManager
import com.ixroro.manager.AppConfigManager
import com.ixroro.ui.auth.AuthenticationActivity
import com.ixroro.utils.extensions.plus
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

abstract class BaseDaggerActivity : DaggerAppCompatActivity(), AnalyticsInterface {
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var appConfigManager: AppConfigManager

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds the enter transition until startPostponedEnterTransition is called from the
        // pre-draw listener below, so the fade does not run over a layout that has not been drawn
        // yet.
        postponeEnterTransition()
        // Setup Window transition (fades)
        val trans = Fade().apply {
            // Excluding the system bar backgrounds keeps them from fading along with the content.
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
        window.apply {
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            exitTransition = trans
            enterTransition = trans
        }
        val decor = window.decorView
        // Start the postponed transition at first draw of the views
        OneShotPreDrawListener.add(decor) { startPostponedEnterTransition() }
    }

    override fun onResume() {
        super.onResume()
        if (shouldLogScreen()) {
            // Runs on every resume, so returning to the screen logs it again. The config lookup
            // runs on the io scheduler and the event is sent on the main thread, with a null
            // confId when readValue gives null.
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
    }

    override fun onDestroy() {
        // Disposing before super stops any late config callback from reaching analytics once the
        // activity is being torn down.
        disposables.dispose()
        super.onDestroy()
    }

    open fun launchActivity(
        cls: Class<*>,
        bundle: Bundle? = null,
        intent: Intent = Intent(this, cls)
    ) {
        // The launch is skipped when this activity is finishing or destroyed. The bundle is passed
        // as the start options of ActivityCompat.startActivity, not as intent extras, and an empty
        // Bundle is used when none is given.
        if (!isDestroyed && !isFinishing) {
            if (bundle != null) {
                ActivityCompat.startActivity(this, intent, bundle)
            } else {
                ActivityCompat.startActivity(this, intent, Bundle())
            }
        }
    }

    fun launchAuth() {
        startActivity(Intent(this, AuthenticationActivity::class.java))
        // Slides the new activity in from the left; the 0 exit resource gives this activity no
        // exit animation.
        overridePendingTransition(android.R.anim.slide_in_left, 0)
    }

    protected open fun shouldLogScreen() = true
}
