/*
 * Turns a date spinner choice into a view-model call: the chosen row's display string is passed
 * on, and a cleared selection is ignored.
 */
package com.ixroro.ui.filter

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.ixroro.R
import com.ixroro.ui.adapter.SelectedStringAdapter

class DateSelectionListener(
  private val consumer: DateFilterConsumer,
  private val data: List<Any>
) : AdapterView.OnItemSelectedListener {

  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    // Reads the string through the spinner's own adapter, so any adapter other than
    // SelectedStringAdapter sends an empty string.
    consumer.activity.viewModel.handleFilterDateSelection(
      (consumer.activity.findViewById<Spinner>(R.id.spinner_date).adapter as? SelectedStringAdapter)
        ?.getListDisplayString(position).orEmpty()
    )
  }

  override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
