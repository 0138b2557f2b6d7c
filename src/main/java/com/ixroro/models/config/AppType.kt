package com.ixroro.models.config

/**
 * type is the build flavour: "single" is an app for one event, "multi" for a list of events and
 * "global" for any event found by search.
 */
enum class AppType(val type: String) {
    SINGLE("single"),
    MULTI("multi"),
    GLOBAL("global");

    companion object {
        /**
         * An unknown flavour gives SINGLE.
         */
        fun toAppType(type: String): AppType = values().firstOrNull { it.type == type } ?: SINGLE
    }
}
