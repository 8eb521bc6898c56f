/*
 * Pairs a consent vendor's name with its string id.
 */
package com.prirador.shared.domain.model.consent

data class Vendor(
    val name: String,
    val id: String
)
