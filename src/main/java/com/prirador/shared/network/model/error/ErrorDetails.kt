/*
 * Pairs an optional issue text with an optional path, and either can be null.
 */
package com.prirador.shared.network.model.error

data class ErrorDetails(
    val issue: String?,
    val path: String?
)
