/*
 * Holds shared HTTP header names, the Android platform value and a helper that builds a Bearer
 * Authorization value.
 */
package com.prirador.shared.network

object NetworkConstants {
    // Header Keys
    const val HEADER_ACCESS_TOKEN = "access-token"
    const val HEADER_ACCESS_LEVEL = "access-level"
    const val HEADER_DEVICE_VERSION = "device-version"
    const val HEADER_APP_USER_ID = "app-user-id"
    const val HEADER_LAST_VALIDATE = "last-validate"
    const val HEADER_TOKEN = "token"
    /**
     * Unlike the other lowercase keys, this uses the standard Authorization casing; HTTP header
     * names are case-insensitive.
     */
    const val HEADER_AUTHORIZATION = "Authorization"
    const val HEADER_PACKAGE_NAME = "package-name"
    const val HEADER_ACCOUNT_ID = "account-id"
    const val HEADER_DEVICE = "device"
    const val HEADER_SUBSCRIPTION_ID = "subscription-id"

    // Header Values
    const val PLATFORM_ANDROID = "android"

    /**
     * The trailing space makes createBearerAuth("abc") yield "Bearer abc".
     */
    private const val BEARER_PREFIX = "Bearer "

    /**
     * Creates the Authorization header with Bearer prefix.
     */
    fun createBearerAuth(accessToken: String): String = "$BEARER_PREFIX$accessToken"
}
