/*
 * Parses add or delete replies: optional token expiry, one item.
 */
package com.ixroro.network.schedule

import com.squareup.moshi.Json

data class SingleMySchedResponse(
    @Json(name = "token_expiry") val tokenExpiry: Long? = null,
    val result: MySchedResponse.MySchedItem
)
