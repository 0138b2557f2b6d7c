/*
 * Sign-in reply. Unlike the passwall reply, its result token is not nullable.
 */
package com.ixroro.network.auth

data class SignInResponse(
    val token_expiry: Long? = null,
    val result: Result
) {
    data class Result(val token: String)
}
