/*
 * Lists the validation failures a profile form can report: a blank name, a blank email or an
 * invalid email.
 */
package com.ixroro.ui.user.profile

enum class ProfileErrorType {
    BLANK_NAME,
    BLANK_EMAIL,
    INVALID_EMAIL
}
