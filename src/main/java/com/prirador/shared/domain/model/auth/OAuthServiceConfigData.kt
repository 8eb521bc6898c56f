/*
 * Holds the authorization, token and base URLs of one OAuth service.
 */
package com.prirador.shared.domain.model.auth

data class OAuthServiceConfigData(
    val authorizationUrl: String,
    val tokenUrl: String,
    val baseUrl: String,
)
