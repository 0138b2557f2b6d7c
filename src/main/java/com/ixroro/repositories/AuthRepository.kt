/*
 * Wraps AuthApi calls for login, logout, sign-up and password reset, reducing each response to a
 * token, a message or plain completion. The passwall login switches UrlProvider's current base URL
 * for the single validation request and then restores it. Password reset sends the email only when
 * it is non-blank and passes isEmail; otherwise it sends the username, so an email of "abc" falls
 * back to the username.
 */
package com.ixroro.repositories

import com.ixroro.network.auth.AuthApi
import com.ixroro.utils.extensions.isEmail
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class AuthRepository @Inject constructor(
    private val authApi: AuthApi,
    private val urlProvider: UrlProvider
) {

    // region Authorization

    fun logIn(email: String, password: String): Single<String> =
        authApi.signIn(email, password)
            .map { it.result.token }

    /**
     * A missing token in the response becomes an empty string, not an error.
     */
    fun logInWithPasswall(baseUrl: String, passwall: String): Single<String> =
        authApi.validatePasswall(passwall)
            .doOnSubscribe {
                // The URL is set on subscribe, and doOnEvent restores it on both success and
                // error, so the switch lasts only for this request.
                urlProvider.currentBaseUrl = baseUrl
            }
            .doOnEvent { _, _ ->
                urlProvider.restoreCurrentBaseUrl()
            }
            .map { it.result.token ?: "" }

    fun logOut(accountToken: String): Completable =
        authApi.signOut(accountToken)
            .ignoreElement()

    // endregion Authorization

    // region Sign Up

    fun signUp(name: String, email: String, password: String): Completable =
        authApi.signUp(name, email, password)
            .ignoreElement()

    // endregion Sign Up

    // region Forgot password

    fun sendForgotPasswordEmail(username: String?, email: String?): Single<String> =
        (if (email.isNullOrBlank() || !email.isEmail())
            authApi.sendForgotPasswordEmail(username)
        else
            authApi.sendForgotPasswordEmail(email = email))
            .map { it.result.message }

    // endregion Forgot password

}
