/*
 * Binds one FilterItemData to a toggle row: an optional circular colour avatar, the name, and a
 * switch whose clicks go to a FilterToggleClickListener for that item. Rows are recycled, so each
 * bind resets the avatar's visibility, the name's start margin and the click listener instead of
 * relying on earlier state.
 */
package com.ixroro.ui.filter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixroro.R
import com.ixroro.ui.widget.CircleOutlineProvider
import timber.log.Timber

class FilterToggleItem(
  rootView: View
) : RecyclerView.ViewHolder(rootView) {

  /** The layout's start margin of the name, which a row with an avatar keeps. */
  private val nameMarginStart =
    (itemView.findViewById<TextView>(R.id.name).layoutParams as ConstraintLayout.LayoutParams).marginStart

  fun bindData(data: FilterItemData) {
    setUpColor(data.colorHex)
    itemView.findViewById<TextView>(R.id.name).text = data.name
    itemView.findViewById<Switch>(R.id.toggle).isChecked = data.isOn
    observeClicks(data)
  }

  /**
   * Margin edits are assigned back to layoutParams because setting that property is what makes the
   * view lay itself out again.
   */
  private fun setUpColor(colorString: String) {
    if (colorString.isNotBlank()) {
      val color = try {
        // Accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name. A bad value such as "#12"
        // throws and is shown as a transparent circle that stays visible.
        Color.parseColor(colorString)
      } catch (exception: Exception) {
        Timber.e(exception, "Unable to parse $colorString into color")
        Color.TRANSPARENT
      }
      itemView.findViewById<ImageView>(R.id.avatar).apply {
        setBackgroundColor(color)
        isVisible = true

        outlineProvider = CircleOutlineProvider()
        clipToOutline = true
      }
      // A recycled row may come from one without an avatar, whose name moved to the start edge.
      (itemView.findViewById<TextView>(R.id.name).layoutParams as ConstraintLayout.LayoutParams)
        .apply { marginStart = nameMarginStart }
        .apply { itemView.findViewById<TextView>(R.id.name).layoutParams = this }
    } else {
      // Without an avatar the name moves to the start edge
      itemView.findViewById<ImageView>(R.id.avatar).isVisible = false
      (itemView.findViewById<TextView>(R.id.name).layoutParams as ConstraintLayout.LayoutParams)
        .apply { marginStart = 0 }
        .apply { itemView.findViewById<TextView>(R.id.name).layoutParams = this }
    }
  }

  private fun observeClicks(data: FilterItemData) {
    // This replaces any listener from an earlier bind, so a recycled row's switch acts on its
    // current item.
    itemView.findViewById<Switch>(R.id.toggle).setOnClickListener(FilterToggleClickListener(data))
  }
}
