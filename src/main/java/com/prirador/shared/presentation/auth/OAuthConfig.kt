package com.prirador.shared.presentation.auth

/**
 * Centralized OAuth configuration.
 */
data class OAuthConfig(
    val clientId: String,
    val redirectUri: String,
    val logoutUri: String,
    val baseUrlProduction: String,
    val baseUrlStaging: String,
)
