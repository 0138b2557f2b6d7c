/*
 * Returns the server's error message for a RetrofitException whose code is listed and whose
 * message is non-null; otherwise returns defaultMessage.
 */
package com.ixroro.network

import com.ixroro.network.error.RetrofitException

fun Throwable.getNetworkDisplayErrorMessageForCodes(codes: List<Int>, defaultMessage: String): String {
    if (this is RetrofitException && codes.contains(code)) {
        errorResponse?.apply {
            message?.apply {
                return this
            }
        }
    }
    return defaultMessage
}
