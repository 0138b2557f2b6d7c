/*
 * Filter criteria where every field may be null; both maps key strings to Boolean flags.
 */
package com.ixroro.models.filter

data class SessionFilter(
    val date: String?,
    val venue: String?,
    val typeMap: Map<String, Boolean>?,
    val customFilterMap: Map<String, Boolean>?,
) {
    companion object {
        const val NO_TYPE = "Untyped"
    }
}
