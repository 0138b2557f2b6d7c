package com.ixroro.network.error

/**
 * The body of a failed request, e.g. {"message": "Wrong password"}.
 */
data class ErrorResponse(
    val message: String? = null
)
