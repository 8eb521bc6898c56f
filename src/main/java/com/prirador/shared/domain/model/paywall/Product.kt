/*
 * Plain id and name pair, used as the elements of UserProperty.products.
 */
package com.prirador.shared.domain.model.paywall

data class Product(
    val id: String,
    val name: String
)
