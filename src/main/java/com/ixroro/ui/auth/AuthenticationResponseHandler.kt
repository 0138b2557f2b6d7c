/*
 * Turns authentication failures into text for the user and detects the account-already-exists
 * case. getErrorMessage picks its wording by exception type: server or mapped network text for
 * RetrofitException, the error body's JSON for HttpException, fixed text for timeouts.
 */
package com.ixroro.ui.auth

import com.ixroro.network.error.RetrofitException
import com.ixroro.network.getNetworkDisplayErrorMessageForCodes
import java.net.SocketTimeoutException
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.HttpException

class AuthenticationResponseHandler @Inject constructor() {

    fun isAccountExistsError(error: Throwable): Boolean {
        if (error is RetrofitException) {
            val localizedMessage = error.localizedMessage
            // Matches the substring anywhere in the message text, not a parsed status code.
            if (localizedMessage.contains("409")) {
                return true
            }
        }
        return false
    }

    fun getErrorMessage(error: Throwable, fromLogin: Boolean): String {
        return when (error) {
            is RetrofitException -> {
                if (fromLogin) {
                    // This return leaves the function at once, so the sign-up handling below is
                    // skipped; a two-line server message comes out as one line.
                    return error.errorResponse?.message?.replace("\n", " ")
                        ?: "Failed to login. Please try again"
                }
                error.getNetworkDisplayErrorMessageForCodes(
                    listOf(503),
                    "Failed to sign up. Please try again"
                )
            }
            is HttpException -> {
                getErrorMessage(error.response()?.errorBody())
            }
            is SocketTimeoutException -> {
                "Network timed out. Please try again."
            }
            else -> {
                error.localizedMessage
            }
        }
    }

    private fun getErrorMessage(responseBody: ResponseBody?): String {
        return try {
            // Any failure to read or parse the body is caught, and that exception's message is
            // returned instead.
            JSONObject(responseBody?.string()).getString("message")
        } catch (e: Exception) {
            e.message.toString()
        }
    }
}
