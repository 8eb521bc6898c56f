/*
 * Carries an account id and email; first and last names may be null.
 */
package com.prirador.shared.domain.model.auth

data class UserInfo(
    val accountId: String,
    val email: String,
    val firstName: String?,
    val lastname: String?
)
