/*
 * Wraps a single nullable ApiError, so an absent error is carried as null.
 */
package com.prirador.shared.network.model.error

data class ErrorResponse(
    val error: ApiError?
)
