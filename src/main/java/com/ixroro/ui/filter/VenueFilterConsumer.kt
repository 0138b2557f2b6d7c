package com.ixroro.ui.filter

import android.widget.Spinner
import com.ixroro.R
import com.ixroro.ui.adapter.SelectedStringAdapter
import io.reactivex.functions.Consumer

/**
 * Fills the venue spinner with the venue names and reports the user's pick to the view model.
 */
class VenueFilterConsumer(
  val activity: FilterActivity
) : Consumer<List<String>> {

  override fun accept(venues: List<String>) {
    activity.findViewById<Spinner>(R.id.spinner_venue).apply {
      adapter = SelectedStringAdapter(activity, venues)
      onItemSelectedListener = VenueSelectionListener(this@VenueFilterConsumer, venues)
    }
  }
}
