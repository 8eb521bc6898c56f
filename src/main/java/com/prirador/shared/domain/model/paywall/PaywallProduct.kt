package com.prirador.shared.domain.model.paywall

/**
 * Product/ Subscription model that includes frontend content and their product ids
 */
data class PaywallProduct(
    val product: String,
    val productId: String,
    val b2bLink: String,
    val content: List<PaywallProductContent>
)
