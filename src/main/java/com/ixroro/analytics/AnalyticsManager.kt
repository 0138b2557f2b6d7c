/*
 * Sends user properties and events to Firebase Analytics, copying the conference id to Crashlytics
 * as well. Each record method picks a Firebase event name and builds its parameters through
 * buildBundle. buildBundle adds the conference id, category and name only when they are non-null,
 * then adds typed extra parameters. updateUser and clearUser set and reset the user identity that
 * later events are tied to.
 */
package com.ixroro.analytics

import android.os.Bundle

import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixroro.models.user.Person
import com.ixroro.utils.Crypto

import javax.inject.Inject

import timber.log.Timber

class AnalyticsManager @Inject constructor(private val firebaseAnalytics: FirebaseAnalytics) {

    fun updateConfId(confId: String?) {
        firebaseAnalytics.setUserProperty("confID", confId)
        Crashlytics.setString("Conf Id", confId) // crash debugging
    }

    fun updateUser(user: Person) {
        // The user id is the result of Crypto.sha256 on the username, not the username itself.
        firebaseAnalytics.setUserId(Crypto.sha256(user.username))
        firebaseAnalytics.setUserProperty("role", user.role)
    }

    /**
     * Overwrites both values set by updateUser, so events after a sign-out are not tied to the
     * previous user.
     */
    fun clearUser() {
        firebaseAnalytics.setUserId("")
        firebaseAnalytics.setUserProperty("role", "")
    }

    /**
     * A blank contentType adds no extra parameter. For example, sendScreen("42", "Schedule") gives
     * a bundle with ITEM_VARIANT "42", ITEM_CATEGORY "screen" and ITEM_NAME "Schedule".
     */
    fun sendScreen(confId: String?, screenName: String, contentType: String = "") {
        val extraParams =
            if (!contentType.isBlank()) listOf(Pair("content_type", contentType)) else emptyList()

        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.VIEW_ITEM,
            buildBundle(confId, AnalyticsEvent.Category.SCREEN, screenName, extraParams)
        )
    }

    /**
     * The bundle holds only extraParams, with no conference id, category or name, unlike the other
     * record methods.
     */
    fun recordEvent(name: String, extraParams: List<Pair<String, String>> = emptyList()) {
        firebaseAnalytics.logEvent(
            name,
            buildBundle(extraParams = extraParams)
        )
    }

    fun recordSelection(confId: String? = null, name: String) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            buildBundle(confId, AnalyticsEvent.Category.INTERACTION, name)
        )
    }

    fun recordListView(name: String) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.VIEW_ITEM_LIST,
            buildBundle(category = AnalyticsEvent.Category.VIEW, name = name)
        )
    }

    /**
     * No conference id is attached; numberOfResults goes in as an Int through putInt.
     */
    fun recordSearch(searchTerm: String, numberOfResults: Int) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS,
            buildBundle(
                category = AnalyticsEvent.Category.SEARCH,
                extraParams = listOf(
                    Pair(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm),
                    Pair(AnalyticsEvent.Param.NUMBER_OF_RESULTS, numberOfResults),
                )
            )
        )
    }

    fun recordSearchSelection(confId: String?, searchTerm: String, numberOfResults: Int, selectedIndex: Int) {
        firebaseAnalytics.logEvent(
            AnalyticsEvent.Name.EVENT_SEARCH_SELECTION,
            buildBundle(
                confId = confId,
                category = AnalyticsEvent.Category.INTERACTION,
                extraParams = listOf(
                    Pair(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm),
                    Pair(AnalyticsEvent.Param.NUMBER_OF_RESULTS, numberOfResults),
                    Pair(FirebaseAnalytics.Param.INDEX, selectedIndex)
                )
            )
        )
    }

    /**
     * Each extra value is stored with the Bundle put method matching its runtime type. Other types
     * such as Double are logged through Timber and left out, so the event is still sent without
     * them. A repeated key keeps only the last value put.
     */
    private fun buildBundle(confId: String? = null, category: String? = null, name: String? = null, extraParams: List<Pair<String, Any>> = emptyList()): Bundle {
        val bundle = Bundle()
        with(bundle) {
            confId?.let { putString(FirebaseAnalytics.Param.ITEM_VARIANT, it) }
            category?.let { putString(FirebaseAnalytics.Param.ITEM_CATEGORY, it) }
            name?.let { putString(FirebaseAnalytics.Param.ITEM_NAME, it) }
            for ((key, value) in extraParams) {
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    else -> Timber.e("Incorrect extra param type for analytics ${value.javaClass}")
                }
            }
        }

        return bundle
    }
}
