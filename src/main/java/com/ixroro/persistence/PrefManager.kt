/*
 * Stores the app's account settings, user data and cached event data in one private
 * SharedPreferences file, keyed by the names of the AccountKeys and Keys enum constants. Plain
 * values go through typed property getters and setters. Model objects and maps are turned into
 * JSON with the injected Moshi instance and stored as strings. Object reads are wrapped in Single
 * and writes in Completable, so nothing is read or written until the caller subscribes, and each
 * subscription reads or writes again. All raw access goes through the private helpers at the end,
 * which lock on this instance, and each delete method just saves null or an empty map.
 */
package com.ixroro.persistence

import android.content.Context
import android.content.SharedPreferences
import com.github.zafarkhaja.semver.Version
import com.ixroro.models.CustomPage
import com.ixroro.models.config.Config
import com.ixroro.models.event.EventList
import com.ixroro.models.filter.SessionFilter
import com.ixroro.models.map.GeoMap
import com.ixroro.models.map.MapType
import com.ixroro.models.session.MySchedItem
import com.ixroro.models.session.SessionResult
import com.ixroro.models.user.Person
import com.ixroro.utils.Optional
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Moshi is passed in, so every JSON adapter used here comes from the adapters registered on that
 * instance.
 */
class PrefManager(context: Context, private val moshi: Moshi) {

    /**
     * Opened once per instance in MODE_PRIVATE; every other member reads and writes through this
     * handle, so all data lives in the file named by PREFS_FILENAME.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    companion object {
        // Changing this name points the class at a different, empty file, so data saved earlier
        // would no longer be read.
        const val PREFS_FILENAME = "com.ixroro.prefs"
    }

    /**
     * Android's SharedPreferences holds registered listeners only weakly, so the caller must keep
     * its own reference or callbacks can stop; the key passed to the callback is an enum constant
     * name such as CONFIG.
     */
    fun registerPrefListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Pass the same listener instance that was registered, since removal matches by that
     * reference.
     */
    fun unregisterPrefListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * An empty string means no base URL has been stored yet.
     */
    var baseUrl: String
        get() = getString(Keys.BASE_URL.name, "")
        set(value) = putString(Keys.BASE_URL.name, value)

    /**
     * For Account Methods
     */

    enum class AccountKeys {
        // The constant names themselves are the stored keys, so renaming one leaves its saved
        // value unreachable.
        EMAIL, ACCOUNT_TOKEN, PASSWALL_TOKEN
    }

    var email: String
        get() = getString(AccountKeys.EMAIL.name, "")
        set(value) = putString(AccountKeys.EMAIL.name, value)

    var accountToken: String
        get() = getString(AccountKeys.ACCOUNT_TOKEN.name, "")
        set(value) = putString(AccountKeys.ACCOUNT_TOKEN.name, value)

    var passwallToken: String
        get() = getString(AccountKeys.PASSWALL_TOKEN.name, "")
        set(value) = putString(AccountKeys.PASSWALL_TOKEN.name, value)

    /**
     * Clears the login email and token and sets both timestamps to 0 as separate apply() edits,
     * not one transaction; passwallToken and the cached objects are left as they are.
     */
    fun resetAuth() {
        email = ""
        accountToken = ""
        lastUpdateTime = 0L
        lastModifiedTime = 0L
    }

    /**
     * For User Methods
     */

    enum class Keys {
        /**
         * As with AccountKeys, each name is the preference key; WHITE_LABEL_APP_LIST holds the
         * event list and USERNAME_MAP the user map, so key names do not all match the properties
         * that use them.
         */
        BASE_URL, LOGGED_IN_USER, UPDATE_TIME, MODIFIED_TIME, NOTIFICATION,
        CONFIG, ROLE_MAP, USERNAME_MAP, SESSIONS, MY_SESSIONS, CUSTOM_PAGE,
        SESSION_GEO_MAP, VENUE_GEO_MAP, SESSION_FILTER, WHITE_LABEL_APP_LIST,
        CLEAR_FOR_APP_VERSION
    }

    /**
     * Reads 0L when never set, the same value resetAuth writes.
     */
    var lastUpdateTime: Long
        get() = getLong(Keys.UPDATE_TIME.name, 0L)
        set(value) = putLong(Keys.UPDATE_TIME.name, value)

    var lastModifiedTime: Long
        get() = getLong(Keys.MODIFIED_TIME.name, 0L)
        set(value) = putLong(Keys.MODIFIED_TIME.name, value)

    /**
     * Settings Methods
     */

    var hasNotification: Boolean
        get() = getBoolean(Keys.NOTIFICATION.name, false)
        set(value) = putBoolean(Keys.NOTIFICATION.name, value)

    /**
     * Logged In User Methods
     */

    val loggedInUser: Single<Optional<Person>>
        get() = Single.fromCallable {
            // Runs on each subscription: a blank string means nothing was saved, while a stored
            // JSON null (written by deleteLoggedInUser) parses back to null, and both end as
            // Optional.NoValue.
            val json = getString(Keys.LOGGED_IN_USER.name, "")
            val loggedInUser = if (json.isNotBlank()) {
                moshi.adapter(Person::class.java).fromJson(json)
            } else {
                null
            }

            loggedInUser?.let {
                Optional.Value(it)
            } ?: Optional.NoValue
        }

    fun saveLoggedInUser(loggedInUser: Person?): Completable {
        return Completable.fromAction {
            // Moshi writes a null person as the JSON literal null, which is not blank, so the key
            // stays present but reads back as NoValue.
            val json = moshi.adapter(Person::class.java).toJson(loggedInUser)
            putString(Keys.LOGGED_IN_USER.name, json)
        }
    }

    fun deleteLoggedInUser(): Completable {
        return saveLoggedInUser(null)
    }

    /**
     * Config Methods
     */

    val config: Single<Optional<Config>>
        get() = Single.fromCallable {
            // Same read path as loggedInUser: blank or stored null gives Optional.NoValue,
            // otherwise the parsed Config is wrapped in Optional.Value.
            val json = getString(Keys.CONFIG.name, "")
            val config = if (json.isNotBlank()) {
                moshi.adapter(Config::class.java).fromJson(json)
            } else {
                null
            }

            config?.let {
                Optional.Value(it)
            } ?: Optional.NoValue
        }

    fun saveConfig(config: Config?): Completable {
        return Completable.fromAction {
            val json = moshi.adapter(Config::class.java).toJson(config)
            putString(Keys.CONFIG.name, json)
        }
    }

    /**
     * Stores JSON null rather than removing the key.
     */
    fun deleteConfig(): Completable {
        return saveConfig(null)
    }

    /**
     * Role Map Methods
     */

    val roleMap: Single<Map<String, List<Person>>>
        get() = Single.fromCallable {
            // Builds the runtime type Map<String, List<Person>> so Moshi chooses map and list
            // adapters; a plain class token would lose the generic arguments.
            val listType = Types.newParameterizedType(List::class.java, Person::class.java)
            val mapType = Types.newParameterizedType(Map::class.java, String::class.java, listType)
            val adapter = moshi.adapter<Map<String, List<Person>>>(mapType)
            val json = getString(Keys.ROLE_MAP.name, "")

            if (json.isBlank()) {
                emptyMap()

            } else {
                // A stored JSON null makes fromJson return null, which falls back to an empty map,
                // so callers never receive null.
                adapter.fromJson(json) ?: emptyMap()
            }
        }

    fun saveRoleMap(roleMap: Map<String, List<Person>>): Completable {
        return Completable.fromAction {
            // Must build the same parameterized type as the roleMap getter, or the saved JSON
            // would not read back in the same shape.
            val listType = Types.newParameterizedType(List::class.java, Person::class.java)
            val mapType = Types.newParameterizedType(Map::class.java, String::class.java, listType)
            val adapter = moshi.adapter<Map<String, List<Person>>>(mapType)
            val json = adapter.toJson(roleMap)
            putString(Keys.ROLE_MAP.name, json)
        }
    }

    fun deleteRoleMap(): Completable {
        // Saves {} rather than removing the key; reading it gives an empty map, the same as never
        // having saved.
        return saveRoleMap(emptyMap())
    }

    /**
     * User Map Methods
     */

    val userMap: Single<Map<String, Person>>
        get() = Single.fromCallable {
            // Each value is a single Person rather than a list, stored under the USERNAME_MAP key.
            val mapType = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Person::class.java
            )
            val adapter = moshi.adapter<Map<String, Person>>(mapType)
            val json = getString(Keys.USERNAME_MAP.name, "")

            if (json.isBlank()) {
                emptyMap()

            } else {
                adapter.fromJson(json) ?: emptyMap()
            }
        }

    fun saveUserMap(userMap: Map<String, Person>): Completable {
        return Completable.fromAction {
            val mapType = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Person::class.java
            )
            val adapter = moshi.adapter<Map<String, Person>>(mapType)
            val json = adapter.toJson(userMap)
            putString(Keys.USERNAME_MAP.name, json)
        }
    }

    fun deleteUserMap(): Completable {
        return saveUserMap(emptyMap())
    }

    /**
     * Custom Page Methods
     */

    val customPage: Single<Optional<CustomPage>>
        get() = Single.fromCallable {
            val json = getString(Keys.CUSTOM_PAGE.name, "")
            val customPage = if (json.isNotBlank()) {
                moshi.adapter(CustomPage::class.java).fromJson(json)
            } else {
                null
            }

            customPage?.let {
                Optional.Value(it)
            } ?: Optional.NoValue
        }

    fun saveCustomPage(customPage: CustomPage?): Completable {
        return Completable.fromAction {
            val json = moshi.adapter(CustomPage::class.java).toJson(customPage)
            putString(Keys.CUSTOM_PAGE.name, json)
        }
    }

    fun deleteCustomPage(): Completable {
        return saveCustomPage(null)
    }

    /**
     * Session Methods
     */

    val sessions: Single<Map<String, SessionResult>>
        get() = Single.fromCallable {
            // Each entry of the stored JSON object becomes one SessionResult under its string key;
            // blank or null JSON gives an empty map.
            val mapType = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                SessionResult::class.java
            )
            val adapter = moshi.adapter<Map<String, SessionResult>>(mapType)
            val json = getString(Keys.SESSIONS.name, "")

            if (json.isBlank()) {
                emptyMap()

            } else {
                adapter.fromJson(json) ?: emptyMap()
            }
        }

    fun saveSessions(sessions: Map<String, SessionResult>): Completable {
        return Completable.fromAction {
            val mapType = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                SessionResult::class.java
            )
            val adapter = moshi.adapter<Map<String, SessionResult>>(mapType)
            val json = adapter.toJson(sessions)
            putString(Keys.SESSIONS.name, json)
        }
    }

    fun deleteSessions(): Completable {
        return saveSessions(emptyMap())
    }

    /**
     * My Schedule Methods
     */

    val mySessions: Single<Map<String, MySchedItem>>
        get() = Single.fromCallable {
            // Same map shape as sessions, but with MySchedItem values under MY_SESSIONS, so the
            // user's schedule is kept apart from the full session cache.
            val mapType = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                MySchedItem::class.java
            )
            val adapter = moshi.adapter<Map<String, MySchedItem>>(mapType)
            val json = getString(Keys.MY_SESSIONS.name, "")

            if (json.isBlank()) {
                emptyMap()

            } else {
                adapter.fromJson(json) ?: emptyMap()
            }
        }

    fun saveMySessions(mySessions: Map<String, MySchedItem>): Completable {
        return Completable.fromAction {
            val mapType = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                MySchedItem::class.java
            )
            val adapter = moshi.adapter<Map<String, MySchedItem>>(mapType)
            val json = adapter.toJson(mySessions)
            putString(Keys.MY_SESSIONS.name, json)
        }
    }

    fun deleteMySessions(): Completable {
        return saveMySessions(emptyMap())
    }

    /**
     * Map Methods
     */

    fun getMap(mapType: MapType): Single<Optional<GeoMap>> {
        return Single.fromCallable {
            // Picks the preference key from the map type, so session and venue maps are stored
            // separately; for example, MapType.VENUES reads VENUE_GEO_MAP.
            val key = when (mapType) {
                MapType.SESSIONS -> Keys.SESSION_GEO_MAP.name
                MapType.VENUES -> Keys.VENUE_GEO_MAP.name
                else -> ""
            }
            val json = getString(key, "")
            val map = if (json.isNotBlank()) {
                moshi.adapter(GeoMap::class.java).fromJson(json)

            } else {
                null
            }

            map?.let {
                Optional.Value(it)
            } ?: Optional.NoValue
        }
    }

    fun saveMap(mapType: MapType, map: GeoMap?): Completable {
        return Completable.fromAction {
            // Must choose the same key as getMap for each MapType so that a saved map reads back.
            val key = when (mapType) {
                MapType.SESSIONS -> Keys.SESSION_GEO_MAP.name
                MapType.VENUES -> Keys.VENUE_GEO_MAP.name
                else -> ""
            }
            // A null map is written as JSON null, which getMap turns into Optional.NoValue;
            // deleteMap relies on this.
            val json = moshi.adapter(GeoMap::class.java).toJson(map)
            putString(key, json)
        }
    }

    fun deleteMap(mapType: MapType): Completable {
        return saveMap(mapType, null)
    }

    /**
     * Filter Methods
     */

    val sessionFilter: Single<Optional<SessionFilter>>
        get() = Single.fromCallable {
            val json = getString(Keys.SESSION_FILTER.name, "")
            val sessionFilter = if (json.isNotBlank()) {
                moshi.adapter(SessionFilter::class.java).fromJson(json)
            } else {
                null
            }

            sessionFilter?.let {
                Optional.Value(it)
            } ?: Optional.NoValue
        }

    fun saveSessionFilter(filter: SessionFilter?): Completable {
        return Completable.fromAction {
            val json = moshi.adapter(SessionFilter::class.java).toJson(filter)
            putString(Keys.SESSION_FILTER.name, json)
        }
    }

    fun deleteSessionFilter(): Completable {
        return saveSessionFilter(null)
    }

    /**
     * Event List Methods
     */

    val eventList: Single<Optional<EventList>>
        get() = Single.fromCallable {
            // Read from WHITE_LABEL_APP_LIST; blank or null JSON gives Optional.NoValue.
            val json = getString(Keys.WHITE_LABEL_APP_LIST.name, "")
            val eventList = if (json.isNotBlank()) {
                moshi.adapter(EventList::class.java).fromJson(json)

            } else {
                null
            }

            eventList?.let {
                Optional.Value(it)
            } ?: Optional.NoValue
        }

    fun saveEventList(eventList: EventList?): Completable {
        return Completable.fromAction {
            val json = moshi.adapter(EventList::class.java).toJson(eventList)
            putString(Keys.WHITE_LABEL_APP_LIST.name, json)
        }
    }

    fun deleteEventList(): Completable {
        return saveEventList(null)
    }

    /**
     * App Version Upgrade Methods
     */

    fun shouldClearDataForVersion(): Boolean {
        // A missing key reads as "1.0.0", so an install with no recorded version always compares
        // as older.
        val lastVersion = getString(Keys.CLEAR_FOR_APP_VERSION.name, "1.0.0")
        // Compares as semantic versions, not strings: a stored "1.9.0" is lower than "1.13.4"
        // because 9 < 13, while plain text order would put it higher.
        val shouldClear = Version.valueOf(lastVersion) < Version.valueOf("1.13.4")

        // Recording "1.13.4" means the next call reads it back, finds it not lower, and returns
        // false.
        if (shouldClear) {
            putString(Keys.CLEAR_FOR_APP_VERSION.name, "1.13.4")
        }

        return shouldClear
    }

    /**
     * Getters and Setters
     */

    private fun getString(key: String, default: String): String {
        // Locks on this PrefManager so calls from different Rx threads go through one at a time;
        // the elvis fallback turns a null from getString into an empty string.
        synchronized(this) {
            return prefs.getString(key, default) ?: ""
        }
    }

    private fun putString(key: String, value: String) {
        synchronized(this) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a later read sees the new value even before the file is written.
            prefs.edit().putString(key, value).apply()
        }
    }

    private fun getLong(key: String, default: Long): Long {
        synchronized(this) {
            return prefs.getLong(key, default)
        }
    }

    private fun putLong(key: String, value: Long) {
        synchronized(this) {
            prefs.edit().putLong(key, value).apply()
        }
    }

    private fun getBoolean(key: String, default: Boolean): Boolean {
        synchronized(this) {
            return prefs.getBoolean(key, default)
        }
    }

    private fun putBoolean(key: String, value: Boolean) {
        synchronized(this) {
            prefs.edit().putBoolean(key, value).apply()
        }
    }

}
