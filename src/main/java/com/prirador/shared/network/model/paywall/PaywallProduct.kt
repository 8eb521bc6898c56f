/*
 * Bundles a product name, id, link and list of content.
 */
package com.prirador.shared.network.model.paywall

data class PaywallProduct(
    val product: String,
    val productId: String,
    val b2bLink: String,
    val content: List<PaywallProductContent>
)
