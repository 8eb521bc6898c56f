/*
 * Holds one paywall content entry, including its own productId: nine non-null strings plus info, a
 * list of strings.
 */
package com.prirador.shared.network.model.paywall

data class PaywallProductContent(
    val productId: String,
    val actionOffer: String,
    val medium: String,
    val infoHeader: String,
    val info: List<String>,
    val productName: String,
    val productOffer: String,
    val productInfo: String,
    val buttonLabel: String,
    val additionalInfo: String
)
