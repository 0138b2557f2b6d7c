/*
 * Lists the app's screens as a closed set, each object carrying the readable name in screenName.
 */
package com.ixroro.analytics

/**
 * Because the class is sealed, a when over Screens can cover every object without an else branch,
 * and adding an object makes such whens fail to compile until they handle it.
 */
sealed class Screens(val screenName: String) {
    object Schedule : Screens("Schedule")
    object Notifications : Screens("Notifications")
    object MyAccount : Screens("My Account")
    object Info : Screens("Info")
    object CustomPage : Screens("Custom Page")
    object Directory : Screens("Directory")
    object UserList : Screens("User List")
    object Map : Screens("Map")
    object VenueMap : Screens("Venue Map")
    object GoogleMap : Screens("Google Map")
    object WebView : Screens("Web View")
    object NotificationResults : Screens("Notification Results")
    object Profile : Screens("Edit Profile")
    object ResetPassword : Screens("Reset Password")
    object EventSearch : Screens("Event Search")
    object Auth : Screens("Auth")
    object EventLogin : Screens("Event Login")
    object Filter : Screens("Filter")
    object Splash : Screens("Splash")
    object SessionDetails : Screens("Session Details")
    object UserDetails : Screens("User Details")
}
