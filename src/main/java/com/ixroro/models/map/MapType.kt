package com.ixroro.models.map

/**
 * type is the value the map request sends, and the name an intent extra carries.
 */
enum class MapType(val type: String) {
    SESSIONS("sessions"),
    VENUES("venues");

    companion object {
        /**
         * Null or an unknown name gives SESSIONS.
         */
        fun fromName(name: String?): MapType = values().firstOrNull { it.name == name } ?: SESSIONS
    }
}
