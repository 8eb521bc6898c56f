/*
 * Enumerates the kinds of gateway failure as values of the shared Error type.
 */
package com.prirador.shared.domain.model.meta

import com.prirador.shared.domain.model.Error

enum class GatewayError: Error {
    EMPTY_RESPONSE,
    NETWORK,
    UNKNOWN
}
