package com.ixroro.models.event

/**
 * type is the group an event of the app's list comes under.
 */
enum class EventListGroup(val type: String) {
    PAST("past"),
    CURRENT("current")
}
