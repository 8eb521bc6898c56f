/*
 * Pairs a product's string id with its name; both non-null.
 */
package com.prirador.shared.network.model.paywall

data class Product(
    val id: String,
    val name: String
)
