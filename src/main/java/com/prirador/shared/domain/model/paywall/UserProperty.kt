/*
 * Groups a metering count, metered and shared article cmsIds, and the user's products.
 */
package com.prirador.shared.domain.model.paywall

data class UserProperty(
    val metering: Int,
    val meteredCmsIds: List<String>,
    val sharedArticlesCmsIds: List<String>,
    val products: List<Product>
)
