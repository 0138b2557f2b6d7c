/*
 * Carries the values for one event search row: a header flag, title, date range, base URL,
 * thumbnails and an optional privacy that defaults to null.
 */
package com.ixroro.ui.event.search

import com.ixroro.models.Thumbnail
import com.ixroro.models.user.Privacy

data class EventSearchViewData(val id: String, val isHeader: Boolean, val title: String,
                               val dateRange: String, val baseUrl: String,
                               val thumbnails: List<Thumbnail>, val privacy: Privacy? = null)
