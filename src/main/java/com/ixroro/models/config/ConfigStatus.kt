/*
 * Maps a nullable status string to one of three singleton states; null, differently cased or
 * unlisted text yields Unknown.
 */
package com.ixroro.models.config

sealed class ConfigStatus {
    object Unchanged : ConfigStatus()
    object Updated :ConfigStatus()
    object Unknown : ConfigStatus()

    companion object {
        fun fromString(string :String?): ConfigStatus = when(string){
                "unchanged" -> Unchanged
                "updated" -> Updated
                else -> Unknown
            }
        }
    }
