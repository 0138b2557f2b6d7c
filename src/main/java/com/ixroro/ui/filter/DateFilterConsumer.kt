package com.ixroro.ui.filter

import android.widget.Spinner
import com.ixroro.R
import com.ixroro.ui.adapter.SelectedStringAdapter
import io.reactivex.functions.Consumer

/**
 * Fills the date spinner with the display dates and reports the user's pick to the view model.
 */
class DateFilterConsumer(
  val activity: FilterActivity
) : Consumer<List<String>> {

  override fun accept(dates: List<String>) {
    activity.findViewById<Spinner>(R.id.spinner_date).apply {
      adapter = SelectedStringAdapter(activity, dates)
      onItemSelectedListener = DateSelectionListener(this@DateFilterConsumer, dates)
    }
  }
}
