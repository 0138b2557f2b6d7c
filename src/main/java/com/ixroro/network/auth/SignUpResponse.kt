package com.ixroro.network.auth

/**
 * The body is not read; only success or failure counts.
 */
data class SignUpResponse(
    val token_expiry: Long? = null
)
