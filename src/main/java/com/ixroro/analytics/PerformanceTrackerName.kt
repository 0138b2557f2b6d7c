/*
 * Holds string constants naming network operations, such as fetching config or sessions and
 * updating user settings, as names for performance tracking.
 */
package com.ixroro.analytics

object PerformanceTrackerName {
    const val GET_CONFIG = "GetConfig"
    const val GET_SESSIONS = "GetSessions"
    const val GET_MY_SESSIONS = "GetMySessions"
    const val ADD_MY_SESSION = "AddMySession"
    const val REMOVE_MY_SESSION = "RemoveMySession"
    const val UPDATE_USER = "UpdateUser"
    const val UPDATE_PRIVACY = "UpdatePrivacy"
    const val UPDATE_EMAIL_ANNOUNCEMENTS = "UpdateEmailAnnouncements"
    const val UPDATE_EMAIL_NOTIFICATION = "UpdateEmailNotification"
    const val GET_DIRECTORY_ROLES = "GetDirectoryRoles"
    const val GET_USER_LIST_FOR_ROLE = "GetUserListForRole"
}
