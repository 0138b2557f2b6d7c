/*
 * Runs the filter screen and links its views to FilterViewModel in both directions. The view
 * model's streams are observed on the main thread and pushed into spinners, list adapters and
 * section groups: date and venue options, the current selections, the type and custom toggle
 * lists, and close events. Cancel, reset and apply clicks go the other way, back to the view
 * model. Both lists get their adapters before any stream is observed, because each observer finds
 * its adapter by a cast and drops the data when no adapter is set. onDestroy disposes the
 * CompositeDisposable that holds these subscriptions.
 */
package com.ixroro.ui.filter

import android.os.Bundle
import android.transition.Slide
import android.view.Window
import android.widget.Button
import android.widget.Spinner
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.R
import com.ixroro.analytics.Screens
import com.ixroro.ui.adapter.SelectedStringAdapter
import com.ixroro.ui.base.BaseDaggerActivity
import com.ixroro.utils.extensions.plus
import com.ixroro.utils.extensions.throttleClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class FilterActivity : BaseDaggerActivity() {

  @Inject
  lateinit var viewModel: FilterViewModel

  private val disposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    window.apply {
      // Android throws if requestFeature runs after content is added, so this call comes before
      // super.onCreate and setContentView.
      requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
      enterTransition = Slide()
    }
    super.onCreate(savedInstanceState)
    setContentView(R.layout.filter_activity)

    setUpTypeFiltersList()
    setUpCustomFiltersList()

    observeFilterDates()
    observeSelectedDateFilter()
    observeVenueFilters()
    observeSelectedVenueFilter()
    observeTypeFilters()
    observeCustomFilters()

    observeCloseScreenEvents()

    observeCancelButtonClicks()
    observeResetButtonClicks()
    observeSaveButtonClicks()
  }

  override fun onDestroy() {
    // Disposing before super.onDestroy stops the observers from getting emissions while the
    // activity is being torn down.
    disposables.dispose()

    super.onDestroy()
  }

  private fun setUpTypeFiltersList() {
    findViewById<RecyclerView>(R.id.recycler_view_type_filter).apply {
      layoutManager = LinearLayoutManager(this@FilterActivity, RecyclerView.VERTICAL, false)
      adapter = FilterAdapter()
    }
  }

  private fun setUpCustomFiltersList() {
    findViewById<RecyclerView>(R.id.recycler_view_custom_filter).apply {
      layoutManager = LinearLayoutManager(this@FilterActivity, RecyclerView.VERTICAL, false)
      adapter = FilterAdapter()
    }
  }

  private fun observeFilterDates() {
    // DateFilterConsumer gets the activity itself, which is how its selection listener later
    // reaches the spinner and the view model.
    disposables + viewModel.observeDateFilterData()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(DateFilterConsumer(this))
  }

  private fun observeSelectedDateFilter() {
    disposables + viewModel.observeSelectedDateFilter()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer { (date, index) ->
        (findViewById<Spinner>(R.id.spinner_date).adapter as? SelectedStringAdapter)?.setSelected(date)
        // With an index of -1 the spinner keeps its current position, but the adapter still
        // records the selected string.
        if (index != -1) findViewById<Spinner>(R.id.spinner_date).setSelection(index)
      })
  }

  private fun observeVenueFilters() {
    disposables + viewModel.observeVenueData()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(VenueFilterConsumer(this))
  }

  private fun observeSelectedVenueFilter() {
    disposables + viewModel.observeSelectedVenueFilter()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer { (venue, index) ->
        (findViewById<Spinner>(R.id.spinner_venue).adapter as? SelectedStringAdapter)?.setSelected(venue)
        // The rule is the same as for dates: with index -1 only the adapter's selected string
        // changes.
        if (index != -1) findViewById<Spinner>(R.id.spinner_venue).setSelection(index)
      })
  }

  private fun observeTypeFilters() {
    // An empty list hides the whole type section through its group, and the adapter is still given
    // the empty list.
    disposables + viewModel.observeTypeFilters()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer { data ->
        findViewById<Group>(R.id.group_type).isVisible = data.isNotEmpty()

        (findViewById<RecyclerView>(R.id.recycler_view_type_filter).adapter as? FilterAdapter)?.apply {
          setData(data)
        }
      })
  }

  private fun observeCustomFilters() {
    disposables + viewModel.observeCustomFilters()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer { data ->
        findViewById<Group>(R.id.group_custom).isVisible = data.isNotEmpty()

        (findViewById<RecyclerView>(R.id.recycler_view_custom_filter).adapter as? FilterAdapter)?.apply {
          setData(data)
        }
      })
  }

  private fun observeCloseScreenEvents() {
    disposables + viewModel.observeCloseScreenEvents()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer {
        // The screen closes on every close event, whatever value the event carries.
        finish()
      })
  }

  private fun observeCancelButtonClicks() {
    // Cancel finishes the screen without calling the view model.
    disposables + findViewById<Button>(R.id.button_cancel).throttleClicks()
      .subscribe(Consumer {
        finish()
      })
  }

  private fun observeResetButtonClicks() {
    disposables + findViewById<Button>(R.id.button_reset).throttleClicks()
      .subscribe(Consumer {
        viewModel.handleResetFilters()
      })
  }

  private fun observeSaveButtonClicks() {
    disposables + findViewById<Button>(R.id.button_apply).throttleClicks()
      .subscribe(Consumer {
        // This does not finish the activity; any close after saving has to come from the view
        // model's close-screen stream.
        viewModel.handleSaveFilters()
      })
  }

  override val analyticsScreen: Screens = Screens.Filter
}
