package de.jaltetor.one.data.models.meta

import com.android.billingclient.api.ProductDetails

/**
 * One Play subscription offer: offerId is empty for a base plan, offerToken starts the billing flow.
 */
data class InAppOffer(
    val offerId: String,
    val offerToken: String,
    val pricingPhases: List<ProductDetails.PricingPhase> = emptyList(),
)
