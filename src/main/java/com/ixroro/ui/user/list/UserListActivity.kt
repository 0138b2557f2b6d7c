/*
 * Shows a searchable list of people for one user type passed in the launching intent, with the
 * view model owning the list, title, loading flag, search text and navigation events. Setup
 * creates the toolbar, list and search field, then subscribes the views to each view model stream
 * before supplying the user type, so that type's first results already have a receiver. Typed
 * search text goes back to the view model, and taps on a row reach it through the adapter
 * callback. Every subscription is held in one CompositeDisposable that is cleared in onDestroy.
 */
package com.ixroro.ui.user.list

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.widget.textChanges
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.manager.AppNavigator
import com.ixroro.models.user.Person
import com.ixroro.models.user.UserType
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.setTextIfChanged

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class UserListActivity : BaseDaggerActivity() {

    @Inject lateinit var appNavigator: AppNavigator
    @Inject lateinit var viewModel: UserListViewModel

    private val disposables: CompositeDisposable = CompositeDisposable()

    override val analyticsScreen: Screens = Screens.UserList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_list_activity)

        setUpToolbar()
        setUpUserList()
        setUpSearchInput()

        observeToolbarTitle()
        // These subscriptions find views by id, so they must follow setContentView and the setUp
        // calls that configure those views.
        observeUserListData()
        observeSearchInput()
        observeShowLoading()
        observeShowUserDetailEvents()
        observeSearchInputChanges()

        // The same extra is read again in onResume for analytics.
        val userType = intent.getParcelableExtra<UserType>(EXTRA_USER_TYPE)

        viewModel.supplyUserType(userType)
    }

    override fun onResume() {
        super.onResume()
        // The screen event waits for the initial config value so it can carry the config id; runs
        // on each resume, adding one disposable each time.
        appConfigManager.observeInitialConfigValue()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val userType = intent.getParcelableExtra<UserType>(EXTRA_USER_TYPE)
                    analyticsManager.sendScreen(it.readValue()?.confId, analyticsScreen.screenName, userType.display)
                }, Timber::e)
                .let { disposables.plus(it) }
    }

    override fun onDestroy() {
        // Detaching the adapter lets the list release the adapter and its click callback before
        // the activity goes away.
        findViewById<RecyclerView>(R.id.list_user_type)?.adapter = null
        disposables.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up arrow enabled in setUpToolbar arrives as android.R.id.home and acts like
        // back.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setUpUserList() {
        findViewById<RecyclerView>(R.id.list_user_type).apply {
            layoutManager = LinearLayoutManager(this@UserListActivity)
            adapter = UserListAdapter(::handleUserItemClicks)
            addItemDecoration(DividerItemDecoration(this@UserListActivity, DividerItemDecoration.VERTICAL))
        }
    }

    private fun setUpSearchInput() {
        findViewById<EditText>(R.id.search_input).hint = getString(R.string.directory_search_hint)
        findViewById<EditText>(R.id.search_input).setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, R.drawable.ic_search),
                null,
                null,
                null
        )
    }

    private fun observeToolbarTitle() {
        viewModel.observeToolbarTitle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { findViewById<Toolbar>(R.id.toolbar).title = it }
                .let { disposables.plus(it) }
    }

    private fun observeUserListData() {
        viewModel.observeUserListData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (findViewById<RecyclerView>(R.id.list_user_type).adapter as? UserListAdapter)?.setData(it)
                }
                .let { disposables.plus(it) }
    }

    private fun observeSearchInput() {
        viewModel.observeSearchInput()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { findViewById<EditText>(R.id.search_input).setTextIfChanged(it) }
                .let { disposables.plus(it) }
    }

    private fun observeShowLoading() {
        viewModel.observeShowLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { findViewById<View>(R.id.progress_container).visibility = if (it) View.VISIBLE else View.GONE }
                .let { disposables.plus(it) }
    }

    private fun observeShowUserDetailEvents() {
        viewModel.observeShowUserDetailEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { startActivity(appNavigator.toUserDetailsScreenIntent(this, it)) }
                .let { disposables.plus(it) }
    }

    private fun observeSearchInputChanges() {
        // skipInitialValue ignores the current text emitted on subscribe, and debounce waits for
        // 500 ms of quiet: typing "a", "b" within that window sends one search for "ab". Debounce
        // emits on RxJava's computation scheduler, so onSearchInput is not called on the main
        // thread.
        findViewById<EditText>(R.id.search_input).textChanges()
                .skipInitialValue()
                .debounce(500L, TimeUnit.MILLISECONDS)
                .subscribe { viewModel.onSearchInput(it.toString()) }
                .let { disposables.plus(it) }
    }

    /**
     * Passed as a function reference to the adapter in setUpUserList.
     */
    private fun handleUserItemClicks(user: Person) {
        viewModel.onUserItemClick(user)
    }

    /**
     * The screen event is instead sent from onResume with the config id and user type.
     */
    override fun shouldLogScreen(): Boolean = false

    companion object {
        const val EXTRA_USER_TYPE: String = "extra:user:type"
    }
}
