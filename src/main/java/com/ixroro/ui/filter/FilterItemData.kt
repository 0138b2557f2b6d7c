package com.ixroro.ui.filter

/**
 * One toggle of the type or custom filters. isOn is changed in place by the toggle, so the list the
 * view model holds is what gets saved. A blank colorHex shows no colour dot.
 */
data class FilterItemData(
  val name: String,
  val colorHex: String,
  var isOn: Boolean
)
