package com.ixroro.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Spinner adapter for plain strings that shows the selected string in bold in the drop-down list.
 */
class SelectedStringAdapter(
    context: Context,
    private val items: List<String>
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {

    private var selected: String? = null

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also { view ->
            // Recycled rows keep their last typeface, so each one is set both ways.
            (view as? TextView)?.typeface =
                if (items[position] == selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }

    fun setSelected(value: String) {
        selected = value
        notifyDataSetChanged()
    }

    fun getListDisplayString(position: Int): String = items[position]
}
