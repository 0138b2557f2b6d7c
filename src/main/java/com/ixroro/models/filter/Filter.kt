package com.ixroro.models.filter

/**
 * A custom field of the event's sessions, with the values that it can take.
 */
data class Filter(
    val id: String,
    val name: String,
    val options: List<FilterOption>,
)
