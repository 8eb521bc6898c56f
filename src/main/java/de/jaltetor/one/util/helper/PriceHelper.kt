package de.jaltetor.one.util.helper

import com.android.billingclient.api.ProductDetails

class PriceHelper {
    /**
     * Puts the recurring price (the last pricing phase) into the gateway's product info text,
     * e.g. "danach %s pro Monat"; without pricing phases the text stays as it is.
     */
    fun formattedProductInfo(productInfo: String, pricingPhases: List<ProductDetails.PricingPhase>): String {
        // The last phase is taken as the price. For example, phases [free trial, 9,99 €] give
        // "danach 9,99 € pro Monat".
        val price = pricingPhases.lastOrNull()?.formattedPrice ?: return productInfo
        return if (productInfo.contains("%s")) productInfo.format(price) else productInfo
    }
}
