/*
 * Maps each status constant to the exact lowercase string that Status.status is compared with.
 */
package com.ixroro.models

enum class StatusType(val type: String) {
    ATTENDING("attending"),
    NOT_ATTENDING("not attending"),
    WAITLISTED("waitlisted")
}
