/*
 * User account data parsed from the user-info call; both name fields may be null.
 */
package com.prirador.shared.network.model.auth

data class UserInfo(
    val accountId: String,
    val email: String,
    val firstName: String?,
    val lastName: String?,
)
