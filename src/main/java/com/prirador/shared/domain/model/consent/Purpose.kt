/*
 * Pairs a consent purpose's name with its string id.
 */
package com.prirador.shared.domain.model.consent

data class Purpose(
    val name: String,
    val id: String
)
