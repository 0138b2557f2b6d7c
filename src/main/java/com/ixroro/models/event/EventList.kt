/*
 * Pairs a list of current events with a list of past events.
 */
package com.ixroro.models.event

data class EventList(
    val current: List<Event>,
    val past: List<Event>,
)
