/*
 * Survey-save reply in which every field, including the result and its status, may be missing.
 */
package com.ixroro.network.feedback

data class SaveSurveyResponse(
    val token_expiry: Long? = null,
    val result: Result? = null,
) {
    data class Result(val status: String? = null)
}
