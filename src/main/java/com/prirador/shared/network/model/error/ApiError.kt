/*
 * Groups an optional numeric code, message and ErrorDetails, and any of them may be null.
 */
package com.prirador.shared.network.model.error

data class ApiError(
    val code: Int?,
    val message: String?,
    val details: ErrorDetails?
)
