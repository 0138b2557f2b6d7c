package com.ixroro.ui.auth

import com.ixroro.utils.extensions.isEmail
import javax.inject.Inject

/**
 * Each check returns the field's error, or null when the input is fine.
 */
class AuthInputValidator @Inject constructor() {

    fun validateEmailOrName(input: String): AuthFieldErrorType? =
        if (input.isBlank()) AuthFieldErrorType.BLANK_EMAIL_NAME else null

    fun validatePassword(input: String): AuthFieldErrorType? =
        if (input.isBlank()) AuthFieldErrorType.BLANK_PASSWORD else null

    fun validateName(input: String): AuthFieldErrorType? =
        if (input.isBlank()) AuthFieldErrorType.BLANK_NAME else null

    /**
     * A blank address is reported as blank only, not also as malformed.
     */
    fun validateEmail(input: String): AuthFieldErrorType? = when {
        input.isBlank() -> AuthFieldErrorType.BLANK_EMAIL
        !input.trim().isEmail() -> AuthFieldErrorType.INVALID_EMAIL
        else -> null
    }
}
