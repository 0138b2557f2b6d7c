/*
 * Splash screen that routes the user onward once startup data is ready. onCreate first tries to
 * forward a launch carrying a "request:code" extra to the result screen. Otherwise it subscribes
 * to every SplashViewModel stream on the main thread and only then calls fetchAppList. Each stream
 * either toggles a view or starts the next activity and finishes this one, and all subscriptions
 * share one CompositeDisposable that onDestroy releases.
 */
package com.ixroro.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.ixroro.BuildConfig
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.models.config.AppType
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.event.login.EventLoginActivity
import com.ixroro.ui.event.search.EventSearchActivity
import com.ixroro.ui.home.HomeActivity
import com.ixroro.ui.info.ResultActivity
import com.ixroro.utils.extensions.getColorCompat
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.showLongToast
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class SplashActivity : BaseDaggerActivity() {
    @Inject
    lateinit var viewModel: SplashViewModel
    private val disposables = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.Splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)

        // Drops the translucent status bar and lets the window draw its own bar background, which
        // statusBarColor needs in order to take effect.
        window.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = getColorCompat(R.color.black)
        }

        // This check runs before any subscription or fetch, so a redirected launch starts no
        // network or import work here.
        if (goToResultScreen()) return
        // The build flavor picks the app type, which decides below whether search bar taps are
        // handled and how the view model routes.
        val appType = AppType.toAppType(BuildConfig.FLAVOR)
        val eventId = getString(R.string.app_event_id)

        // Subscriptions come before fetchAppList because the view model's event streams are
        // PublishSubjects that do not replay, so an event emitted before subscribing would be
        // lost.
        observeShowSearchBar()
        observeShowLoading()
        observeErrorMessageEvents()
        observeShowEventSearchEvents()
        observeShowEventLoginEvents()
        observeShowScheduleEvents()

        // Only GLOBAL builds react to search bar taps. For them the view model never emits search
        // or login events, so a tap is the way onward when no config is cached.
        if (appType == AppType.GLOBAL) {
            observeSearchBarClicks()
        }
        viewModel.fetchAppList(eventId, appType)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * The header and the search bar share one flag. The subject behind it replays its last value,
     * so a later subscriber still gets the current state.
     */
    private fun observeShowSearchBar() {
        disposables + viewModel
            .observeShowSearchBar()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showSearchBar ->
                findViewById<TextView>(R.id.header_event).apply { visibility = if (showSearchBar) View.VISIBLE else View.GONE }
                findViewById<View>(R.id.searchbar).apply { visibility = if (showSearchBar) View.VISIBLE else View.GONE }
            }
    }

    private fun observeShowLoading() {
        disposables + viewModel
            .observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showLoading ->
                findViewById<FrameLayout>(R.id.progress_container).visibility = if (showLoading) View.VISIBLE else View.GONE
            }
    }

    private fun observeErrorMessageEvents() {
        disposables + viewModel
            .observeErrorMessageEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { errorMessage -> showLongToast(errorMessage) }
    }

    private fun observeShowEventSearchEvents() {
        disposables + viewModel
            .observeShowEventSearchEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { navigateToEventSearchScreen() }
    }

    private fun observeShowEventLoginEvents() {
        disposables + viewModel
            .observeShowEventLoginEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                val intent = Intent(this, EventLoginActivity::class.java)
                // Clearing the top and finishing keeps the splash out of the back stack. The
                // chosen event travels under the EXTRA_APP_LIST_ITEM key.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra(EventLoginActivity.EXTRA_APP_LIST_ITEM, event)
                startActivity(intent)
                finish()
            }
    }

    /**
     * A schedule event may arrive after config has loaded, so the result redirect is tried again
     * first and wins when the launch extra is present.
     */
    private fun observeShowScheduleEvents() {
        disposables + viewModel
            .observeShowScheduleEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (!goToResultScreen()) navigateToScheduleScreen() }
    }

    private fun observeSearchBarClicks() {
        disposables + findViewById<View>(R.id.searchbar)
            .throttleClicks()
            .subscribe { navigateToEventSearchScreen() }
    }

    /**
     * Returns true when it has started the result screen and finished this one, telling onCreate
     * to stop.
     */
    private fun goToResultScreen(): Boolean {
        // Needs both a "request:code" extra and an already loaded config. Otherwise normal startup
        // continues, and the schedule event asks again once the event is there.
        if (intent != null &&
            (intent.extras?.containsKey("request:code") == true
                    && appConfigManager.getConfig() != null)
        ) {
            val intent = Intent(this, ResultActivity::class.java)
            // The local intent shadows the activity's own, so getIntent() is called by name to
            // copy every launch extra, the request code included, to the result screen.
            intent.putExtras(getIntent()?.extras ?: Bundle())
            startActivity(intent)
            finish()
            return true
        }
        return false
    }

    /**
     * Used both by the search bar tap and by the view model's MULTI route. Clearing the top and
     * finishing leaves no splash screen to return to.
     */
    private fun navigateToEventSearchScreen() {
        val intent = Intent(this, EventSearchActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun navigateToScheduleScreen() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
