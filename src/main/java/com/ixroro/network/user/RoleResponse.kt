/*
 * Models the reply of a role export as an optional token expiry plus a list of people, each of
 * which converts into the core user model through toCore. Moshi reads the JSON into these classes.
 * Person keeps nullable strings as they arrive, and toCore later replaces each null with an empty
 * string. The nested OptIns maps hyphenated JSON keys onto Kotlin properties and converts the same
 * way. Conversion only reads fields, so a Person can be converted any number of times.
 */
package com.ixroro.network.user

import com.ixroro.network.Codable
import com.ixroro.network.error.IgnoreJsonArrayError
import com.squareup.moshi.Json

data class RoleResponse(
    val tokenExpiry: Long? = null,
    val result: List<Person> = listOf()
) {

    /**
     * Each field has a default, so a Person can be built with any field left out; role then falls
     * back to "goer".
     */
    data class Person(
        val id: String? = "",
        val level: String? = "",
        val username: String = "",
        val optins: OptIns? = null,
        val email: String? = "",
        val role: String = "goer",
        val name: String? = "",
        val first_name: String? = "",
        val last_name: String? = "",
        val company: String? = "",
        val position: String? = "",
        val location: String? = "",
        val about: String? = "",
        val url: String? = "",
        val avatar: String? = "",
        val booth: String? = "",
        val shortlink: String? = "",

        @IgnoreJsonArrayError
        val sessions: List<String> = listOf(),
        val privacy_mode: Boolean = false,
        val customorder: String? = ""
    ) : Codable<com.ixroro.models.user.Person> {

        /**
         * Arguments are positional, so their order must match the core Person constructor; note
         * that username comes before level here, unlike the field order above. A null or blank
         * customorder gives 0, while "7" gives 7; text that is not an integer makes toInt throw.
         * Missing opt-ins become both flags false.
         */
        override fun toCore(): com.ixroro.models.user.Person {
            return com.ixroro.models.user.Person(
                id ?: "",
                username,
                level ?: "",
                email ?: "",
                role,
                name ?: "",
                first_name ?: "",
                last_name ?: "",
                company ?: "",
                position ?: "",
                location ?: "",
                about ?: "",
                url ?: "",
                avatar ?: "",
                booth ?: "",
                shortlink ?: "",
                sessions,
                privacy_mode,
                if (customorder.isNullOrBlank()) 0 else customorder.toInt(),
                optins?.toCore() ?: com.ixroro.models.user.OptIns(false, false)
            )
        }

        /**
         * The JSON keys contain hyphens, which are not valid Kotlin identifiers, so Json
         * maps them onto underscore names.
         */
        data class OptIns(
            @Json(name = "opt-email-notifications") val opt_email_notifications: Boolean,
            @Json(name = "opt-email-individual") val opt_email_individual: Boolean
        ) : Codable<com.ixroro.models.user.OptIns> {

            /**
             * Copies both flags across in the same order.
             */
            override fun toCore(): com.ixroro.models.user.OptIns {
                return com.ixroro.models.user.OptIns(
                    opt_email_notifications,
                    opt_email_individual
                )
            }

            /**
             * Prints the hyphenated JSON key names rather than the property names.
             */
            override fun toString(): String {
                return "OptIns(opt-email-notifications=$opt_email_notifications, opt-email-individual=$opt_email_individual)"
            }
        }
    }

}
