/*
 * Element type of PaywallProduct.content: the text fields for one offer, tied to its productId,
 * with info held as a list of strings.
 */
package com.prirador.shared.domain.model.paywall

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
