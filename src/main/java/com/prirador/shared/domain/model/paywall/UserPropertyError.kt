/*
 * Three UserProperty error cases, usable wherever the shared Error type is expected.
 */
package com.prirador.shared.domain.model.paywall

import com.prirador.shared.domain.model.Error

enum class UserPropertyError : Error {
    UNAUTHORIZED,
    UNKNOWN,
    EMPTY
}
