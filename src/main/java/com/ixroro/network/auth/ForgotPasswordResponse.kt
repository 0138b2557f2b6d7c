/*
 * Forgot-password reply: an optional token_expiry and a result message, which is empty by default.
 */
package com.ixroro.network.auth

data class ForgotPasswordResponse(
    val token_expiry: Long? = null,
    val result: Result
) {
    data class Result(val message: String = "")
}
