/*
 * Converts a dp count to pixels using the display density and returns a Float.
 */
package com.ixroro.utils.extensions

import android.content.res.Resources
import android.util.TypedValue

fun Int.dpToPx(resources: Resources) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    resources.displayMetrics
)
