/*
 * Enumerates the profile fields, from name and email through to the free-text about section.
 */
package com.ixroro.ui.user.profile

enum class ProfileFieldType {
    NAME,
    EMAIL,
    COMPANY,
    POSITION,
    LOCATION,
    WEBSITE,
    ABOUT
}
