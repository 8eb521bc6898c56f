package com.prirador.shared.domain.model.auth

/**
 * Contains all of the auth state data.
 */
data class AuthStateData(
    /**
     * The access token.
     */
    val accessToken: String? = null,
    /**
     * The refresh token.
     */
    val refreshToken: String? = null,
    /**
     * The id token.
     */
    val idToken: String? = null,
    /**
     * The token type.
     */
    val tokenType: String? = null,
    /**
     * The expiresAt value.
     */
    val expiresAt: Long? = null,
    /**
     * Whether the user is currently authorized.
     */
    val isAuthorized: Boolean = false,
)
