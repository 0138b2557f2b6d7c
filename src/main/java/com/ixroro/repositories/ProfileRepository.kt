package com.ixroro.repositories

import com.ixroro.models.user.Person
import com.ixroro.network.user.UserApi
import com.ixroro.persistence.PrefManager
import com.ixroro.utils.Optional
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Repository for managing profile fetching/updating
 */
class ProfileRepository @Inject constructor(
        private val prefManager: PrefManager,
        private val userApi: UserApi,
        private val urlProvider: UrlProvider
) {

    /**
     * Fetch user with the baseUrl; a non-blank baseUrl is used only for the duration of the request
     */
    fun fetchUser(baseUrl: String, token: String): Single<Person> {
        // The base URL is switched in doOnSubscribe, so it takes effect only when the request is
        // subscribed to, and it is restored in doOnEvent after either success or error. A blank
        // baseUrl leaves the current URL untouched on both sides.
        return userApi.fetchUser(token = token)
                .doOnSubscribe {
                    if (baseUrl.isNotBlank()) {
                        urlProvider.currentBaseUrl = baseUrl
                    }
                }
                .doOnEvent { _, _ ->
                    if (baseUrl.isNotBlank()) {
                        urlProvider.restoreCurrentBaseUrl()
                    }
                }
                .map { it.result.toCore() }
    }

    /**
     * Updates the user
     */
    fun updateUser(updateProfileData: UpdateProfileData): Single<Person> {
        // The avatar argument is passed only when the avatar is being deleted or new avatar data
        // is present. Otherwise it is not passed at all.
        if (!updateProfileData.deleteAvatar && updateProfileData.avatarData.isNullOrBlank()) {
            return userApi.updateUser(
                    about=updateProfileData.about,
                    url=updateProfileData.website,
                    company=updateProfileData.company,
                    location=updateProfileData.location,
                    position=updateProfileData.position,
                    email=updateProfileData.email,
                    fullName=updateProfileData.name
            ).map { it.result.toCore() }
        } else {
            return userApi.updateUser(
                    about=updateProfileData.about,
                    avatar=updateProfileData.avatarData ?: "",
                    url=updateProfileData.website,
                    company=updateProfileData.company,
                    location=updateProfileData.location,
                    position=updateProfileData.position,
                    email=updateProfileData.email,
                    fullName=updateProfileData.name
            ).map { it.result.toCore() }
        }
    }

    data class UpdateProfileData(val name: String,
                                 val email: String,
                                 val company: String,
                                 val position: String,
                                 val location: String,
                                 val website: String,
                                 val about: String,
                                 val avatarData: String?,
                                 val deleteAvatar: Boolean)

    /**
     * Returns a Completable that updates visibility flag
     * @param isVisible true to set user visible, false otherwise
     */
    fun updatePrivacy(isVisible: Boolean, email: String): Completable {
        /**
         * A value containing "@" is sent as the email. Any other value is sent as the username.
         */
        return if (email.contains("@")) {
            // The privacy flag is inverted: a visible user sends "0" and a hidden one sends "1".
            userApi.updateUser(
                    privacy = if (isVisible) "0" else "1",
                    email = email
            )
        } else {
            userApi.updateUser(
                    privacy = if (isVisible) "0" else "1",
                    username = email
            )
        }.ignoreElement()
    }

    /**
     * Returns a Completable that updates the subscription flag for email reminder. When true,
     * a user wants to receive email notification reminders to their email. When false, they
     * do not.
     *
     * @param on true to subscribe to email reminders, false to opt-out.
     */
    fun updateEmailReminder(on: Boolean, email: String): Completable {
        return if (email.contains("@")) {
            // Settings go as a JSON string built from the flag. For example, on = true gives
            // {"opt-email-notifications":true}.
            userApi.updateUser(
                    optins = "{\"opt-email-notifications\":$on}",
                    email = email
            )
        } else {
            userApi.updateUser(
                    optins = "{\"opt-email-notifications\":$on}",
                    username = email
            )
        }.ignoreElement()
    }

    /**
     * Returns a Completable that updates the subscription flag for global announcements.
     *
     * @param on true to subscribe to email announcements, false to opt-out.
     */
    fun updateEmailAnnouncements(on: Boolean, email: String): Completable {
        return if (email.contains("@")) {
            // Same JSON shape, under the "opt-email-individual" key, e.g.
            // {"opt-email-individual":false}.
            userApi.updateUser(
                    optins = "{\"opt-email-individual\":$on}",
                    email = email
            )
        } else {
            userApi.updateUser(
                    optins = "{\"opt-email-individual\":$on}",
                    username = email
            )
        }.ignoreElement()
    }

    /**
     * Returns the current user if there's one, an empty Optional otherwise
     */
    fun getCurrentUser(): Single<Optional<Person>> {
        return prefManager.loggedInUser
    }

    /**
     * Saves a current user
     */
    fun saveCurrentUser(user: Person?) : Completable {
        return prefManager.saveLoggedInUser(user)
    }

    /**
     * Deletes current user
     */
    fun deleteCurrentUser() : Completable {
        // Auth is reset only after the user deletion completes. If the deletion errors, auth is
        // kept.
        return prefManager.deleteLoggedInUser()
            .doOnComplete { prefManager.resetAuth() }
    }

    fun saveEmail(email: String) : Completable {
        // The write is deferred until subscription, so nothing is saved unless the Completable is
        // subscribed.
        return Completable.fromAction { prefManager.email = email }
    }

    fun getAccountToken(): String {
        // This reads straight from preferences on the calling thread, unlike the Completable-based
        // savers.
        return prefManager.accountToken
    }

    fun saveAccountToken(accountToken: String) : Completable {
        return Completable.fromAction { prefManager.accountToken = accountToken }
    }

    fun getPasswallToken(): String {
        return prefManager.passwallToken
    }

    fun savePasswallToken(passwallToken: String) : Completable {
        return Completable.fromAction { prefManager.passwallToken = passwallToken }
    }
}
