package com.ixroro.network.auth

/**
 * The body is not read; only success or failure counts.
 */
data class SignOutResponse(
    val token_expiry: Long? = null
)
