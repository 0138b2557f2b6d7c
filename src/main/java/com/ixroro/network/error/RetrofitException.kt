/*
 * Wraps a failed Retrofit call in one unchecked exception, tagged by Kind as an HTTP error
 * response, an IOException in transport, or any other throwable. Instances are built through the
 * three companion factories. Only httpError passes a Retrofit instance, so only HTTP errors try to
 * parse the error body into errorResponse. getFullPath rebuilds host and path from the captured
 * request for every kind.
 */
package com.ixroro.network.error

import java.io.IOException
import okhttp3.Request
import retrofit2.Response
import retrofit2.Retrofit

class RetrofitException(
    val response: Response<*>?,
    val request: Request?,
    val code: Int = -1,
    private val kind: Kind,
    private val retrofit: Retrofit?,
    message: String?,
    exception: Throwable?,
) : RuntimeException(message, exception) {

    enum class Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    /**
     * Runs once from httpError after construction. An IOException from the converter is swallowed
     * so that the exception can still be built.
     */
    private fun deserializeServerError() {
        if (response != null && response.errorBody() != null) {
            try {
                errorResponse = getErrorBodyAs(ErrorResponse::class.java)
            } catch (ex: IOException) {
                // an unparseable error body leaves errorResponse unset
            }
        }
    }

    /**
     * Uses whichever converter Retrofit has registered for the type, and returns null when there
     * is no error body or no Retrofit.
     */
    private fun <T> getErrorBodyAs(type: Class<T>): T?{
        if (response?.errorBody() != null && retrofit != null) {
            return retrofit.responseBodyConverter<T>(
                type,
                emptyArray()
            ).convert(response.errorBody()!!)
        }
        return null
    }

    fun getFullPath(): String? {
        val host = request?.url()?.host()
        // Joins the segments with slashes, so the segments api, auth, token and get become
        // api/auth/token/get.
        val path = request?.url()?.pathSegments()?.reduce { acc, s ->
            "$acc/$s"
        }

        // The result has no scheme, port or query, for example host/api/auth/token/get.
        if (host != null && path != null) return "$host/$path"
        return null
    }

    /**
     * Starts as null in the constructor and is set only by deserializeServerError, which httpError
     * calls after construction so that this initializer cannot overwrite the parsed value.
     */
    var errorResponse: ErrorResponse? = null
        private set

    companion object {
        fun httpError(response: Response<*>?, retrofit: Retrofit): RetrofitException {
            // A 404 response gives the message "404 Not Found". A null response gives "null null"
            // and falls back to code -1.
            val code = response?.code()
            val message = "$code ${response?.message()}"
            return RetrofitException(
                response = response,
                request = response?.raw()?.request(),
                code = code ?: -1,
                kind = Kind.HTTP,
                retrofit = retrofit,
                message = message,
                exception = null
            ).apply {
                deserializeServerError()
            }
        }

        /**
         * code keeps its default of -1 because there is no response.
         */
        fun networkError(request: Request?, error: IOException) = RetrofitException(
            response = null,
            request = request,
            kind = Kind.NETWORK,
            retrofit = null,
            message = error.message,
            exception = error
        )

        fun unexpectedError(request: Request?, error: Throwable) = RetrofitException(
            response = null,
            request = request,
            kind = Kind.UNEXPECTED,
            retrofit = null,
            message = error.message,
            exception = error
        )
    }
}
