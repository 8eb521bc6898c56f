package com.prirador.shared.network

import okhttp3.Authenticator
import okhttp3.Interceptor

/**
 * Configuration for network client.
 *
 * @param baseUrl Lambda that returns the base URL for API requests
 * @param authenticator Optional authenticator for handling 401 responses
 * @param interceptors Optional list of additional interceptors.
 */
data class NetworkConfig(
    val baseUrl: () -> String,
    val authenticator: Authenticator? = null,
    val interceptors: List<Interceptor> = emptyList(),
)
