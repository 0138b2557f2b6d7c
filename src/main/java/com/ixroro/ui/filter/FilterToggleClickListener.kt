package com.ixroro.ui.filter

import android.view.View
import android.widget.Switch

/**
 * Writes the switch state back into the bound item when the user toggles it.
 */
class FilterToggleClickListener(
  private val data: FilterItemData
) : View.OnClickListener {

  override fun onClick(view: View) {
    data.isOn = (view as Switch).isChecked
  }
}
