/*
 * Holds one person and an optional token expiry for single-user replies.
 */
package com.ixroro.network.user

data class SingleRoleResponse(
    val tokenExpiry: Long? = null,
    val result: RoleResponse.Person
)
