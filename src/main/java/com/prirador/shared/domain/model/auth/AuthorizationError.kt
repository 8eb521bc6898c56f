package com.prirador.shared.domain.model.auth

import com.prirador.shared.domain.model.Error

/**
 * The classified errors.
 */
sealed class AuthorizationError : Error {
    /**
     * A common error.
     */
    data class Default(
        /**
         * The error message.
         */
        val message: String? = null
    ) : AuthorizationError()

    /**
     * An unknown error that could not be classified.
     */
    data object Unknown : AuthorizationError()
}
