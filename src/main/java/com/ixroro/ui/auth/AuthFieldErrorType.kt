package com.ixroro.ui.auth

/**
 * Validation failures of the log-in and sign-up fields.
 */
enum class AuthFieldErrorType {
    BLANK_EMAIL_NAME,
    BLANK_PASSWORD,
    BLANK_NAME,
    BLANK_EMAIL,
    INVALID_EMAIL
}
