/*
 * Row models for the user list: a person with optional arrow, an attendee, or a nullable-text
 * sponsor header.
 */
package com.ixroro.ui.user.list

import com.ixroro.models.user.Person

sealed class UserListItemData {
    data class UserItemData(val person: Person, val showSelectArrow: Boolean = true) : UserListItemData()
    data class AttendeeItemData(val person: Person) : UserListItemData()
    data class SponsorHeaderItemData(val header: String?) : UserListItemData()
}
