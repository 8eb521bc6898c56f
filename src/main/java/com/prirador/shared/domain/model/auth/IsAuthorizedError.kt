/*
 * Sealed Error with three fixed variants, so a `when` over them can be exhaustive.
 */
package com.prirador.shared.domain.model.auth

import com.prirador.shared.domain.model.Error

sealed class IsAuthorizedError : Error {
    /**
     * The only variant carrying data; instances with equal accountId compare equal.
     */
    data class Unconfirmed(val accountId: String) : IsAuthorizedError()
    data object Unauthorized : IsAuthorizedError()
    data object Unknown : IsAuthorizedError()
}
