package com.prirador.shared.domain.model.auth

/**
 * Contains states and information about the authentication progress.
 */
data class AuthProgressState(
    val isRunning: Boolean = false,
    val refreshError: OAuth2Error? = null,
    val logs: MutableMap<Long, String> = LinkedHashMap()
)
