/*
 * Runs the event search screen by rendering the streams that EventSearchViewModel exposes.
 * onCreate prepares the list, does flavour-specific setup and then subscribes to each view-model
 * stream on the main thread. Every subscription goes into one CompositeDisposable, which onDestroy
 * disposes. In the MULTI flavour there is no search bar, and the header stays hidden until the
 * first event list arrives. Other flavours get a search field whose debounced input goes to the
 * view model, and whose text is synced back from the query stream. The navigation streams start
 * the next screen and then finish this one.
 */
package com.ixroro.ui.event.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.ixroro.BuildConfig
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.models.config.AppType
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.ui.event.login.EventLoginActivity
import com.ixroro.utils.extensions.hideKeyboard
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.showKeyboard
import com.ixroro.utils.extensions.showLongToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.event_search_activity.*

class EventSearchActivity : BaseDaggerActivity() {
    @Inject
    lateinit var appNavigator: AppNavigator
    @Inject
    lateinit var viewModel: EventSearchViewModel
    override val analyticsScreen: Screens = Screens.EventSearch
    // Each subscription is added with the plus extension so that onDestroy can dispose all of them
    // in one call.
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_search_activity)
        // The adapter must exist before observeEvents subscribes, because the safe cast there
        // skips setData when no EventSearchAdapter is attached, and that list is then lost.
        setUpList()
        setUpFlavour()
        observeEvents()
        observeShowLoading()
        observeShowErrorMessage()
        observeNavigateToEventLoginEvents()
        observeNavigateToEventEvents()
    }

    override fun onDestroy() {
        // The adapter holds the bound reference this::handleEventClicks, so detaching it drops
        // that reference to the activity.
        list_events.adapter = null
        disposables.dispose()
        super.onDestroy()
    }

    private fun setUpSearchBar() {
        val searchDrawable = ContextCompat.getDrawable(this, R.drawable.ic_search)
        searchbar.findViewById<EditText>(R.id.search_input)
            .setCompoundDrawablesWithIntrinsicBounds(
                searchDrawable,
                null,
                null,
                null
            )
        // Handler() uses the looper of the calling thread, which is the main thread during
        // onCreate, so the keyboard is shown 250 ms after setup.
        Handler().postDelayed({
            searchbar.findViewById<EditText>(R.id.search_input).showKeyboard()
        }, 250)
        // Input changes are observed only from this non-MULTI path.
        observeSearchInputChanges()
    }

    private fun setUpList() {
        list_events.layoutManager = LinearLayoutManager(list_events.context, RecyclerView.VERTICAL, false)
        list_events.adapter = EventSearchAdapter(this::handleEventClicks)
    }

    private fun setUpFlavour() {
        when (BuildConfig.FLAVOR) {
            AppType.MULTI.type -> {
                header_multi.isVisible = false
                // hasExtra checks only whether the Splash screen-name key is present, not its
                // value, so the argument is true when the key is absent.
                viewModel.setUpMulti(!intent.hasExtra(Screens.Splash.screenName))
            }
            else -> {
                setUpSearchBar()
                observeShowInitialHint()
                observeShowFindEventHint()
                observeSearchQuery()
            }
        }
    }

    private fun observeEvents() {
        disposables + viewModel.observeEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                if (BuildConfig.FLAVOR == AppType.MULTI.type) {
                    // Reveals the header that setUpFlavour hid for MULTI once a list arrives.
                    header_multi.isVisible = true
                    list_events.isVisible = true
                }
                (list_events.adapter as? EventSearchAdapter)?.setData(list)
            }
    }

    private fun observeSearchQuery() {
        disposables + viewModel.observeSearchQuery()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                if (searchbar.findViewById<EditText>(R.id.search_input).text.toString() != query) {
                    searchbar.findViewById<EditText>(R.id.search_input).setText(query)
                    // Puts the cursor at the end, for example at position 4 for the query "rock".
                    searchbar.findViewById<EditText>(R.id.search_input).setSelection(query.length)
                }
            }
    }

    private fun observeShowInitialHint() {
        disposables + viewModel.observeShowInitialHint()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show ->
                list_events.isVisible = !show
                // The initial hint and the result list are shown in turn, never together.
                text_header_search_rules.isVisible = show
            }
    }

    private fun observeShowFindEventHint() {
        disposables + viewModel.observeShowFindEventHint()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show ->
                text_header_event_not_found.isVisible = show
                text_event_not_found.isVisible = show
            }
    }

    private fun observeShowLoading() {
        disposables + viewModel.observeShowLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show -> progress_container.isVisible = show }
    }

    private fun observeShowErrorMessage() {
        disposables + viewModel.observeShowErrorMessage()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message -> showLongToast(message) }
    }

    private fun observeNavigateToEventLoginEvents() {
        disposables + viewModel.observeNavigateToEventLoginEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                val intent = Intent(this, EventLoginActivity::class.java).apply {
                    // The first non-null branch wins, so event takes priority over
                    // eventSearchItem. If both are null, the intent carries neither extra.
                    when {
                        data.event != null -> putExtra(EventLoginActivity.EXTRA_APP_LIST_ITEM, data.event)
                        data.eventSearchItem != null -> putExtra(EventLoginActivity.EXTRA_SEARCH_ITEM, data.eventSearchItem)
                    }
                    // Plain assignment replaces any flags set earlier on this intent.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
                // Finishing keeps the search screen off the back stack.
                finish()
            }
    }

    private fun observeNavigateToEventEvents() {
        disposables + viewModel.observeNavigateToEventEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Hides the keyboard before this screen is left.
                hideKeyboard(currentFocus)
                startActivity(appNavigator.toScheduleScreenIntent(this).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP })
                finish()
            }
    }

    private fun observeSearchInputChanges() {
        disposables + searchbar.findViewById<EditText>(R.id.search_input)
            .textChangeEvents()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe { event ->
                viewModel.handleSearchInputChanged(event.text.toString())
            }
    }

    // Adapter row clicks are forwarded unchanged to the view model.
    private fun handleEventClicks(eventData: EventSearchViewData) {
        viewModel.handleEventClicked(eventData)
    }
}
