package com.ixroro.models.event

data class EventStrings(
        val map: Map<String, String>
) {
    // returns the mapped value, or the input itself when it has no mapping
    fun mapString(value: String): String? =
            if (map.containsKey(value))
                /**
                 * The map's values are non-null Strings, so a mapped key never yields null here.
                 */
                map[value]
            else
                value
}
