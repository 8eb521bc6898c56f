package com.prirador.shared.domain.model.auth

import com.prirador.shared.domain.model.Error

/**
 * The OAuth2 error.
 */
sealed class OAuth2Error : Error {
    /**
     * The request was canceled from the user.
     */
    data object Canceled : OAuth2Error()

    /**
     * There are no available browsers found.
     */
    data object NoBrowserAvailable : OAuth2Error()

    /**
     * The network error.
     */
    data object Network : OAuth2Error()

    /**
     * A generic token exchange error occurred.
     */
    data class TokenError(
        /**
         * The service exception.
         */
        val exception: Exception
    ) : OAuth2Error()

    /**
     * A generic token refresh error occurred.
     */
    data class TokenRefreshError(
        /**
         * The exception.
         */
        val exception: Exception
    ) : OAuth2Error()

    /**
     * The result error.
     */
    data class AuthResultError(
        /**
         * The service exception.
         */
        val exception: Exception
    ) : OAuth2Error()

    /**
     * Cannot create a token exchange request.
     */
    data object CreateTokenExchangeRequestError : OAuth2Error()

    /**
     * There is no activity to handle the user sign in.
     */
    data object NoResultActivityFound : OAuth2Error()

    /**
     * An unknown error occurred.
     */
    data object Unknown : OAuth2Error()

    /**
     * There is no auth state present.
     */
    data object NoAuthState : OAuth2Error()

    /**
     * A login is already running.
     */
    data object AlreadyRunning : OAuth2Error()

    /**
     * An unauthenticated response was returned from an API call.
     */
    data object LoginRequired : OAuth2Error()
}
