package com.prirador.shared.domain.model.auth

import com.prirador.shared.domain.model.Error

/**
 * The logout error.
 */
enum class LogoutError : Error {
    /**
     * The logout workflow cannot be launched.
     */
    NO_RESULT_ACTIVITY_FOUND,

    /**
     * The user was canceled from logging out.
     */
    CANCELED,

    /**
     * The end session url is invalid.
     */
    INVALID_URL,

    /**
     * An unknown error occurred while logging out.
     */
    UNKNOWN,
}
